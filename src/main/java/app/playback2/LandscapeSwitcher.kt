/*
 * Expands the player sheet between two player-state refreshes and, only for a track in local
 * storage, flags and requests landscape orientation.
 */
package app.playback2

import android.content.pm.ActivityInfo
import app.artist.Track
import com.at.MainActivity

fun landscapeSwitch(activity: MainActivity, trackInfo: Track) {
    MainActivity.refreshPlayerState(activity)
    activity.expandSheet()
    MainActivity.refreshPlayerState(activity)
    if (trackInfo.isInLocalStorage()) {

        activity.landscapeRequested = true
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }
}
