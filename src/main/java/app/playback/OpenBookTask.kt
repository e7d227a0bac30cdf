/*
 * Shows the given playlist on a new search page titled with the url, with ads allowed and the
 * adapter left not ready.
 */
package app.playback

import com.at.MainActivity
import app.playlist4.Playlist

class OpenBookTask(
    private val activity: MainActivity,
    private val url: String,
    private val playlist: Playlist
) {

    fun run() {
        activity.setPageTitle(url)
        activity.setToolbarBackEnabled(true)
        val page = activity.createSearchPage()
        // Unlike LoadBookTask, the playlist is assigned to the property rather than passed to
        // setPlaylist, and retention is set on the passed object.
        page.adapterHolder.playlist = playlist
        playlist.retentionMs = 11L * 60 * 60 * 1000
        page.adapterHolder.nativeAdsAllowed = true
        page.adapterHolder.ready = false
        SearchLauncher.showPage(activity, page, true)
    }
}
