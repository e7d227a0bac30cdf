/*
 * Copies the new cover art and title onto the adapter's track at the saved playlist position, if
 * the pager has an adapter. It then refreshes the now-playing view and rewrites both title views
 * from the subtitle and the current track's title.
 */
package unnamed

import app.artist.Track
import com.at.player.PlayerService
import app.main.handlers.PlaylistAdapter
import com.at.MainActivity
import com.at.components.options.Options

class PlaylistTitleUpdater(private val activity: MainActivity, private val track: Track, private val title: String) : suspend () -> Unit {
    override suspend fun invoke() {
        var t: Track? = null
        if (activity.pager?.adapter != null) {
            val adapter = activity.pager?.adapter as PlaylistAdapter?
            if (adapter != null) {
                t = adapter.getTrack(Options.playlistPosition)
            }
            t?.let { found ->
                found.coverArt = track.coverArt
                found.tags = title
            }
        }
        activity.updateNowPlaying()
        var str: String = activity.subtitleView?.text?.toString() ?: ""
        // A whitespace-only subtitle becomes empty, so no dangling " - " is added.
        str = if (str.isBlank()) "" else str
        val currentTrack: Track = PlayerService.currentTrack()
        if (currentTrack.hasUrl() && !currentTrack.title.isBlank()) {
            // For example, subtitle "Artist" and title "Song" give "Artist - Song", while an empty
            // subtitle gives just "Song".
            val text = (if (str.isNotBlank()) "$str - " else str) + currentTrack.title
            activity.subtitleView?.setText(text)
            activity.trackTitleView?.setText(text)
        }
    }
}
