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
        activity.setToolbarTitle(url)
        activity.setToolbarBackEnabled(true)
        val page = activity.createSearchPage()
        page.adapter.setPlaylist(playlist)
        // Set through the adapter's playlist after setPlaylist; 11 h = 39,600,000 ms.
        page.adapter.playlist.retentionMs = 11L * 60 * 60 * 1000
        page.adapter.nativeAdsAllowed = true
        // The caller's flag decides whether the adapter starts ready.
        page.adapter.ready = play
        PageLoader.loadPage(activity, page, true)
    }
}
