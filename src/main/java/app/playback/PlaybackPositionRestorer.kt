/*
 * In special mode, posts a NotifyRunnable with code 3 to the adapter's handler. Then, if more
 * tracks were pending, a stored position other than -1 exists and the playlist has tracks, it
 * starts playback at Options.playlistPosition.
 */
package app.playback

import app.main.handlers.PlaybackQueue
import com.at.components.options.Options

internal fun restorePlaybackPosition(fragment: PlaylistAdapter) {
    if (fragment.isSpecialMode()) {
        val handler = fragment.handler
        handler.post(NotifyRunnable(fragment, 3))
    }
    if (fragment.hasMoreTracks && Options.playlistPosition != -1 && !fragment.playlist.tracks.isEmpty()) {
        val context = fragment.fragment.context
        if (context != null) {
            PlaybackQueue.playTrackAt(context, Options.playlistPosition)
        }
    }
}
