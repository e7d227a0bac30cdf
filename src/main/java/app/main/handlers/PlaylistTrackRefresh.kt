/*
 * Hands a playlist's track list to DefaultPlaylistWriteLauncher on the IO dispatcher; the list is
 * read when refresh runs, not when the object is made.
 */
package app.main.handlers

import app.database.ops.DefaultPlaylistWriteLauncher
import app.playlist4.Playlist
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaylistTrackRefresh(
    private val activity: MainActivity,
    private val playlist: Playlist
) {

    suspend fun refresh() {
        val tracks = playlist.tracks
        withContext(Dispatchers.IO) {
            DefaultPlaylistWriteLauncher(activity, tracks).invoke(this)
        }
    }
}
