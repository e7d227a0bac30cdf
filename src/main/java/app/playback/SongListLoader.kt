/*
 * Looks up the stored playlist for a query and page. It then renders that playlist on the main
 * thread with PageRenderTask, which also gets the forceRefresh flag.
 */
package app.playback

import app.database.ops.PlaylistStore
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SongListLoader(
    private val activity: MainActivity,
    private val query: String,
    private val page: Int,
    private val fromCache: Boolean,
    private val forceRefresh: Boolean,
) {
    suspend fun load() {
        // The lookup runs on the caller's dispatcher; only the rendering switches to Main.
        val playlist = PlaylistStore
            .findPlaylistByKeyword(activity, query, page)

        withContext(Dispatchers.Main) {
            PageRenderTask(activity, query, playlist, page, forceRefresh).invoke()
        }
    }
}
