/*
 * Looks up a playlist by the url keyword, then switches to the main thread to show it through
 * LoadBookTask with playback not started.
 */
package app.playback

import app.database.ops.PlaylistStore
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadBookByIdTask(
    private val activity: MainActivity,
    private val url: String,
    private val path: String
) {

    suspend fun run() {
        val playlist = PlaylistStore.findPlaylistByKeyword(activity, url, 150)
        withContext(Dispatchers.Main) {
            LoadBookTask(activity, path, playlist, false).run()
        }
    }
}
