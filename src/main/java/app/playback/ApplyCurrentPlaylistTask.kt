package app.playback

import app.support.AppUtils
import com.at.MainActivity

// ---------------------------------------------------------------------------
// Lambda body — apply the already-loaded playlist state to the Activity UI
// ---------------------------------------------------------------------------
internal suspend fun applyCurrentPlaylistTask(
    holder: TracksFragment? = null,
    activity: MainActivity? = null
) {
    val key = AppUtils.keyLazy
    if (AppUtils.isContextAlive(activity)) {
        // Once the liveness check passes, a null holder still throws here.
        activity!!.loadPlaylist(holder!!.adapterHolder.playlist)
    }
}
