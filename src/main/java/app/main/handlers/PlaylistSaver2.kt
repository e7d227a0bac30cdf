/*
 * Saves a random track's cover art name from a non-empty playlist. If the queue is still empty, it
 * makes this very playlist, not a copy, the queue, then marks startup done and posts an update.
 */
package app.main.handlers

import app.playlist4.Playlist
import app.support.AppUtils
import app.util.CoverArtHolder
import com.at.BaseApplication

class PlaylistSaver2(private val playlist: Playlist) {

    suspend fun save() {
        if (playlist.hasTracks()) {
            if (!playlist.tracks.isEmpty()) {
                CoverArtHolder.savedName = playlist.tracks[AppUtils.randomIndex(26, playlist.tracks)].coverArt
            }
            if (PlaybackQueue.playlist.isEmpty()) {
                PlaybackQueue.playlist = playlist
                BaseApplication.startupDone = true
                BaseApplication.lock.postUpdate()
            }
        }
    }
}
