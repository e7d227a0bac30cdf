/*
 * Finds the stored playlist for a name, fills in defaults when it is unsaved, and then shows it on
 * a page on the main thread.
 */
package app.playback

import app.database.ops.PlaylistStore
import app.playlist4.Playlist
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun openPage(
    activity: MainActivity,
    name: String,
    index: Int,
    url: String,
    delay: Long,
    flagA: Boolean,
    flagB: Boolean,
    flagC: Boolean
) {
    val playlistStore = PlaylistStore.findPlaylistByYoutubeId(activity, name)
    // Only an id of -1 gets the name as provider id and the index as type; any other playlist
    // keeps its stored values.
    if (playlistStore.id == -1L) {
        playlistStore.providerId = name
        playlistStore.type = index
    }
    // The url argument becomes the page title and name becomes the provider id.
    withContext(Dispatchers.Main) { applyPage(activity, url, playlistStore, name, delay, flagA, flagB, flagC) }
}
