/*
 * Downloads a search page for the keyword on Dispatchers.IO; a null keyword becomes an empty
 * string.
 */
package app.playback

import app.fetch.SearchPageDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchSearchResultTask(
    private val keyword: String?
) {

    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        SearchPageDownloader(0, keyword.orEmpty()).download()
    }
}
