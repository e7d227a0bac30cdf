/*
 * Marks the URL as the current page, builds a search page whose adapter holds the given playlist
 * and a SearchHandler, and shows it. It does not make the liveness check that applySetup makes.
 */
package app.playback

import app.main.handlers.SearchHandler
import app.playlist4.Playlist
import com.at.MainActivity

suspend fun openPageSetup(activity: MainActivity, url:String, pageData:Playlist){
    activity.setCurrentPage(url)
    activity.setPageShown(true)
    val w = activity.createSearchPage()

    val adapter = w.adapterHolder
    adapter.isFetching = true
    val playlist = pageData.also { adapter.playlist = it }
    playlist.retentionMs = 86400000L
    adapter.playlistQueue = SearchHandler(activity, false)
    SearchLauncher.showFragment(activity, w, true)
}
