/*
 * Finds a playlist by url keyword, overwrites its keyword with a suffixed value, then opens it on
 * the main thread through OpenBookTask.
 */
package app.playback

import com.at.MainActivity
import app.database.ops.PlaylistStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenBookFromUrlTask(
    private val activity: MainActivity,
    private val url: String
) {

    suspend fun run() {
        var playlist = PlaylistStore.findPlaylistByKeyword(activity, url, 151)
        // The keyword is changed before the page is built, so OpenBookTask receives the suffixed
        // value.
        playlist.keyword = url + "aJAR5f"
        withContext(Dispatchers.Main) {
            OpenBookTask(activity, url, playlist).run()
        }
    }
}
