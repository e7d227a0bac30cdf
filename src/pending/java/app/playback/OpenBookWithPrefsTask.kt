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
        activity.setToolbarTitle(url)
        activity.setToolbarBackEnabled(true)
        val page = activity.createSearchPage()
        // Unlike LoadBookTask, this also sets the list type.
        page.adapter.setPlaylist(playlist)
        page.adapter.listType = type
        page.adapter.playlist.retentionMs = 11L * 60 * 60 * 1000
        page.adapter.nativeAdsAllowed = true
        // Always search mode and paused, whatever play is; 11 h retention above.
        page.adapter.isSearchMode = true
        page.adapter.isPaused = true
        page.adapter.ready = play
        PageLoader.loadPage(activity, page, true)
    }
}
