/*
 * Finds the playlist for a keyword under type 21, sets its retention and continuation, then
 * renders the page with it on the Main dispatcher.
 */
package app.playback

import app.database.ops.PlaylistStore
import com.at.MainActivity
import com.at.components.options.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ---------------------------------------------------------------------------
// Lambda body — build a playlist and commit it on the Main dispatcher
// ---------------------------------------------------------------------------
internal suspend fun sleepTimerTask(
    activity: MainActivity? = null,
    keyword: String? = null
) {
    // A null activity or keyword throws before the lookup.
    val playlist = PlaylistStore.findPlaylistByKeyword(
        activity!!, keyword!!, 21
    )
    // Retention is zero only when sleepTimeAdditional equals this exact value; otherwise it is
    // 39,600,000 ms, which is 11 hours.
    playlist.retentionMs = if (Options.sleepTimeAdditional == 326907429) 0L else 39600000L
    playlist.continuation = "end"

    withContext(Dispatchers.Main) {
        // The render task runs at once inside the Main context, with the same type 21 used for the
        // lookup.
        PageRenderTask(activity, keyword, playlist, 21, false).invoke()
    }
}
