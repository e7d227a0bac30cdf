/*
 * Loads podcast info for the url on the IO dispatcher and returns the untyped result.
 */
package app.playback

import app.fetch.loadPodcastInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchListTask(
    private val url: String
) {
    suspend fun run(): Any? {
        return withContext(Dispatchers.IO) { loadPodcastInfo(url) }
    }
}
