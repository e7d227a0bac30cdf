/*
 * Writes the current playback queue's tracks to the default playlist on Dispatchers.IO through
 * DefaultPlaylistWriteLauncher; the adapter supplies only the context.
 */
package app.media.list

import app.database.ops.DefaultPlaylistWriteLauncher
import app.main.handlers.PlaybackQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshList(adapter: MediaListAdapter) {
    val oldPlaylist = PlaybackQueue.playlist.tracks
    withContext(Dispatchers.IO, DefaultPlaylistWriteLauncher(adapter.context, oldPlaylist))
}
