/*
 * Builds a search page titled with the url, with back navigation enabled, fills its adapter with
 * the given playlist, and shows it.
 */
package app.playback

import app.playlist4.Playlist
import com.at.MainActivity

class LoadBookTask(
    private val activity: MainActivity,
    private val url: String,
    private val playlist: Playlist,
    private val play: Boolean
) {

    fun run() {
        activity.setPageTitle(url)
        activity.setToolbarBackEnabled(true)
        val page = activity.createSearchPage()
        page.adapterHolder.setPlaylist(playlist)
        // Eleven hours in milliseconds: 11 * 60 * 60 * 1000 = 39,600,000.
        page.adapterHolder.playlist.retentionMs = 11L * 60 * 60 * 1000
        page.adapterHolder.nativeAdsAllowed = true
        // Readiness follows the play flag passed in.
        page.adapterHolder.ready = play
        SearchLauncher.showPage(activity, page, true)
    }
}
