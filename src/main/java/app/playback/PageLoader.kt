/*
 * Looks up a stored playlist by the page name, titles it with that name, and then runs applySetup
 * on the main thread with the source and target ids.
 */
package app.playback

import app.database.ops.PlaylistStore
import app.playlist4.Playlist
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadPage(
    activity: MainActivity,
    pageName: String,
    sourceId: String,
    targetId: String
) {
    val playlist = PlaylistStore.loadPlaylistByYoutubeId(activity, pageName, 100) as Playlist
    playlist.title = pageName

    withContext(Dispatchers.Main) {
        applySetup(sourceId, activity, playlist, targetId)
    }
}
