/*
 * Opens a search page titled with the playback string. The given playlist is assigned to the
 * holder directly rather than through setPlaylist, ads are allowed, SearchHandler becomes the
 * queue, and the holder is marked not ready before the page is shown.
 */
package app.playback

import app.playlist4.Playlist
import app.main.handlers.SearchHandler
import com.at.MainActivity
import com.at.R

class PlaybackSetup(private val activity: MainActivity, private val episode: Playlist) {
    fun run() {
        val title = activity.getString(R.string.tit_playback)
        activity.setPageTitle(title)
        activity.setToolbarBackEnabled(true)

        val fragment = activity.createSearchPage()
        val holder = fragment.adapterHolder
        holder.playlist = episode
        holder.nativeAdsAllowed = true
        holder.playlistQueue = SearchHandler(activity)
        holder.ready = false

        SearchLauncher.showPage(activity, fragment, true)
    }
}
