package app.main.handlers

import app.artist.Track
import app.database.ops.PlaylistDbUpdateSuspend
import events.HomeFragment
import app.events.QueueFragment
import app.support.AppUtils
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [PlaylistDbUpdateSuspend] on the IO dispatcher when [track] has a URL, then posts a
 * [HomeFragment] and a [QueueFragment] through [AppUtils.postEvent].
 */
suspend fun MainActivity.startupContinuation(track: Track) {
    // Tracks without a URL skip the playlist database update. The fragment events are still
    // posted, and only after any update has finished.
    if (track.hasUrl()) {
        withContext(Dispatchers.IO, PlaylistDbUpdateSuspend(track.id, this))
    }

    AppUtils.postEvent(HomeFragment())
    AppUtils.postEvent(QueueFragment())
}
