package app.playback

import app.playlist4.Playlist
import com.at.MainActivity

/**
 * Shows a looked-up playlist (of [type]) as a new search page titled [title]. A page not
 * [ready] reloads its content when it shows.
 */
class PageRenderTask(
    private val activity: MainActivity,
    private val title: String,
    private val playlist: Playlist,
    private val type: Int,
    private val ready: Boolean
) {
    suspend operator fun invoke() {
        activity.setPageTitle(title)
        activity.setToolbarBackEnabled(true)
        val page = activity.createSearchPage()
        val adapter = page.adapterHolder
        playlist.type = type
        adapter.setPlaylist(playlist)
        adapter.nativeAdsAllowed = true
        adapter.ready = ready
        SearchLauncher.showPage(activity, page, true)
    }
}
