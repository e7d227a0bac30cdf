/*
 * Copies the playlist's title onto the main activity's toolbar and does nothing when either is
 * absent.
 */
package app.playback

import app.playlist4.Playlist
import com.at.BaseApplication

fun updateTitle(entry: Playlist) {
    val mainActivity = BaseApplication.mainActivity
    if (mainActivity != null) {
        val title = entry.title
        mainActivity.toolbar?.setTitle(title)
    }
}
