package app.playback

import app.playlist4.Playlist
import com.at.MainActivity

/**
 * Opens a playlist in the main pager.
 * Sets the playlist on the pager's fragment and shows it with back navigation.
 */
class PlaylistOpener(
    private val activity: MainActivity,
    private val genreName: String,
    private val state: Playlist,
) {
    suspend fun open() {
        activity.setPageTitle(genreName)
        activity.setToolbarBackEnabled(true)
        val pager = activity.createSearchPage()
        val adapterHolder = pager.adapterHolder
        adapterHolder.playlist = state
        // Retention is 11 × 3,600,000 ms = 39,600,000 ms, which is eleven hours.
        adapterHolder.playlist.retentionMs = 11 * 3_600_000L
        adapterHolder.nativeAdsAllowed = true
        adapterHolder.ready = false
        // All adapterHolder fields are set before the fragment is shown.
        SearchLauncher.showFragment(activity, pager, true)
    }
}
