/*
 * Builds a search page for a finished track: it sets the track title as the page title, loads the
 * given playlist, and tags it with an "end" continuation and the URL as keyword.
 */
package app.playback

import app.artist.Track
import app.playlist4.Playlist
import app.main.handlers.SearchHandler
import com.at.MainActivity
import com.at.components.options.Options

class PlaybackEndSetup(
    private val activity: MainActivity,
    private val track: Track,
    private val episode: Playlist,
    private val url: String
) {
    fun run() {
        val title = track.title
        activity.setPageTitle(title)
        activity.setToolbarBackEnabled(true)

        val fragment = activity.createSearchPage()
        val holder = fragment.adapterHolder
        holder.setPlaylist(episode)

        // The playlist is read back after setPlaylist, so the fields below go onto the holder's
        // current playlist.
        val playlist = holder.playlist
        playlist.continuation = "end"
        playlist.keyword = url
        holder.nativeAdsAllowed = true

        // Retention is zero when sleepTimeAdditional equals this exact constant; otherwise it is a
        // fixed duration.
        val timeout = if (Options.sleepTimeAdditional == 326907429) 0L else 39600000L
        playlist.retentionMs = timeout

        holder.ready = false
        holder.playlistQueue = SearchHandler(activity)
        SearchLauncher.showPage(activity, fragment, true)
    }
}
