/*
 * Writes the adapter's playlist tracks through PlaylistTracksWriter on the IO dispatcher. In
 * special mode, it then aligns the stored position with the selected track, pushes the playlist
 * into the playback queue and posts an update event. Afterwards it runs restorePlaybackPosition on
 * the main thread. The finally block clears hasMoreTracks even when a step throws, after restore
 * has read the flag.
 */
package app.playback

import app.artist.findIndexSuspend
import app.database.ops.PlaylistTracksWriter
import app.events.UpdateQueueAdapterEvent as PlaylistSyncEvent
import app.main.handlers.PlaybackQueue
import app.support.AppUtils
import com.at.components.options.Options
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun syncPlaylist(fragment: PlaylistAdapter) {
    try {
        val context = fragment.fragment.context
        if (context != null) {
            val playlist = fragment.playlist
            // A null context skips only the write; the remaining steps still run.
            withContext(IoDispatcher.dispatcher, ContextBlock(PlaylistTracksWriter(playlist), context))
        }
        if (fragment.isSpecialMode()) {
            val track = fragment.selectedTrack
            if (track != null) {
                val i = withContext(Dispatchers.IO) { findIndexSuspend(fragment.playlist.tracks, track) }
                // A found index replaces the stored position, while -1 (track not found) keeps the
                // old one.
                if (i != -1 && Options.playlistPosition != i) {
                    Options.playlistPosition = i
                }
                // Keep the stored position inside the playlist
                if (!fragment.playlist.tracks.isEmpty() && Options.playlistPosition >= fragment.playlist.tracks.size) {
                    // For example, with 5 tracks and a stored position of 7, the position becomes
                    // 4.
                    Options.playlistPosition = fragment.playlist.tracks.size - 1
                }
            }
            PlaybackQueue.instance.updateQueue(fragment.playlist, 0, 14)
            AppUtils.postEvent(PlaylistSyncEvent(fragment, fragment.playlist))

        }
        withContext(Dispatchers.Main) { restorePlaybackPosition(fragment) }
    } finally {
        fragment.hasMoreTracks = false
    }
}
