package app.playback

import com.at.MainActivity
import app.database.ops.PlaylistStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves the playlist ID of type 17 unless it is already known, then passes it on on the main thread.
 */
suspend fun playlistIdResolveJob(activity: MainActivity) {
    // -1 means the downloads playlist id is not cached. Only then is the type-17 lookup run, and
    // its result is not stored back here.
    val id = if (PlaylistStore.downloadsPlaylistId != -1L) {
        PlaylistStore.downloadsPlaylistId
    } else {
        PlaylistStore.getPlaylistIdForType(activity, 17)
    }
    withContext(Dispatchers.Main) { SetPositionAction(activity, id).run() }
}
