/*
 * Looks up the stored playlist for a genre with page argument 152. It then opens that playlist on
 * the main thread under the given title.
 */
package app.playback

import app.database.ops.PlaylistStore
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TrackLoader(
    private val activity: MainActivity,
    private val genre: String,
    private val title: String,
) {
    suspend fun load() {
        val playlist = PlaylistStore
            .findPlaylistByKeyword(activity, genre, 152)

        // PlaylistOpener changes the toolbar and shows a fragment, so it runs on Main.
        withContext(Dispatchers.Main) {
            PlaylistOpener(activity, title, playlist).open()
        }
    }
}
