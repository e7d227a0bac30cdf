/*
 * Reads the current track id, saved position and playlist id from Options and the playback queue,
 * then runs AddTrackToPlaylistSuspend with them on the IO dispatcher. The indexing fails if
 * playlistPosition is outside the queue's tracks.
 */
package app.main.handlers

import app.database.ops.AddTrackToPlaylistSuspend
import com.at.MainActivity
import com.at.components.options.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.startPlayback() {
    val m = PlaybackQueue.playlist.tracks[Options.playlistPosition]
    val id = m.id
    val pos = Options.positionMs
    val fav = Options.playlistId
    withContext(Dispatchers.IO) {
        AddTrackToPlaylistSuspend(id, this@startPlayback, pos, fav).invoke(this)
    }
}
