package app.playback

import app.playlist4.Playlist
import app.main.handlers.PlaybackCallback
import com.at.MainActivity
import com.at.R

class PlaybackSetup(private val activity: MainActivity, private val episode: Playlist) {
    fun run() {
        val title = activity.getString(R.string.tit_playback)
        activity.showTitle(title)
        activity.setToolbarBackEnabled(true)

        val fragment = activity.createSearchPage()
        val holder = fragment.adapterHolder
        // The given episode replaces the holder's playlist directly.
        holder.playlist = episode
        holder.nativeAdsAllowed = true
        holder.playlistQueue = PlaybackCallback(activity)
        // Marked not ready after the callback is attached.
        holder.ready = false

        // Shown last, once the playlist, ads and callback are in place.
        SearchLauncher.showFragment(activity, fragment, true)
    }
}
