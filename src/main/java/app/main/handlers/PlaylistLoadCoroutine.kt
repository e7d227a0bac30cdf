/*
 * Passes the playback queue's track list to DefaultPlaylistWriteLauncher and invokes it inside a
 * withContext block on the IO dispatcher.
 */
package app.main.handlers

import app.database.ops.DefaultPlaylistWriteLauncher
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.loadPlaylist() {
    val tracks = PlaybackQueue.playlist.tracks
    withContext(Dispatchers.IO) {
        DefaultPlaylistWriteLauncher(this@loadPlaylist, tracks).invoke(this)
    }
}
