/*
 * Opens the playlist on a new search page like LoadBookTask. It also sets the list type, turns on
 * search mode and the paused flag, and takes readiness from play.
 */
package app.playback

import app.playlist4.Playlist
import com.at.MainActivity

class OpenBookWithPrefsTask(
    private val activity: MainActivity,
    private val url: String,
    private val playlist: Playlist,
    private val type: Int,
    private val play: Boolean
) {

    fun run() {
        activity.setPageTitle(url)
        activity.setToolbarBackEnabled(true)
        val page = activity.createSearchPage()
        page.adapterHolder.setPlaylist(playlist)
        page.adapterHolder.listType = type
        // Retention is set through adapterHolder.playlist after setPlaylist, so it applies to
        // whatever object setPlaylist stored there.
        page.adapterHolder.playlist.retentionMs = 11L * 60 * 60 * 1000
        page.adapterHolder.nativeAdsAllowed = true
        page.adapterHolder.isSearchMode = true
        page.adapterHolder.isPaused = true
        page.adapterHolder.ready = play
        // All adapter fields are set before showPage is called.
        SearchLauncher.showPage(activity, page, true)
    }
}
