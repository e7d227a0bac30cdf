/*
 * Passes a playlist to the activity, but only while AppUtils reports the activity context alive.
 */
package app.playback

import app.playlist4.Playlist
import app.support.AppUtils
import com.at.MainActivity

// ---------------------------------------------------------------------------
// Lambda body — hand the playlist to the Activity
// ---------------------------------------------------------------------------
internal suspend fun applyPlaylistTask(
    activity: MainActivity? = null,
    playlist: Playlist? = null
) {
    val key = AppUtils.keyLazy
    if (AppUtils.isContextAlive(activity)) {
        // A null playlist returns from the whole function, so loadPlaylist is skipped.
        activity!!.loadPlaylist(playlist ?: return)
    }
}
