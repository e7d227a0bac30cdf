/*
 * Downloads the search page for a keyword on the IO dispatcher and returns the untyped result.
 */
package app.playback

import app.fetch.SearchPageDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadPageList(keyword:String):Any? {
    return withContext(Dispatchers.IO) { SearchPageDownloader(200,keyword).download() }
}
