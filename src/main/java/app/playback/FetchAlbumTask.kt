/*
 * Runs a TrackSearchJob for the given url on the IO dispatcher and returns its result.
 */
package app.playback

import app.fetch.TrackSearchJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchAlbumTask(
    private val url: String
) {

    suspend fun run(): Any? {
        return withContext(Dispatchers.IO) { TrackSearchJob(url).run() }
    }
}
