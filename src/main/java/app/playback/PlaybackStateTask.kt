/*
 * Loads the adapter's next page and hands it to prepareData with the activity, waiting three
 * seconds first for playlists of type 100, 101 or 102.
 */
package app.playback

import com.at.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// ---------------------------------------------------------------------------
// Lambda body — UI wait, page load, then render
// ---------------------------------------------------------------------------
private suspend fun playbackStateTask(
    scope: CoroutineScope? = null,
    holder: TracksFragment? = null,
    activity: MainActivity? = null
) {
    val adapter = holder!!.adapterHolder

    val type = adapter.playlist.type
    when (type) {
        101, 100, 102 -> {
            // This suspends without blocking the thread, and the page load starts only after it
            // ends.
            delay(3000L)
        }
    }
    val nextPage = adapter.loadNextPage(scope)

    // The restored flag is cleared before prepareData gets the page.
    holder.restored = false
    adapter.prepareData(activity, nextPage)
}
