/*
 * Runs a PathPrefixQuery for trackUri into a new Playlist on IoDispatcher, then passes it to
 * reloadAndNotifyJob on the main thread, which inserts its tracks into the queue.
 */
package app.playlist2

import app.database.ops.PathPrefixQuery
import app.playlist4.Playlist
import database.CopyToCacheTask
import database.IoDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadPlaylistJob(adapter: PlaylistAdapter, trackUri: String) {
    val playlist = Playlist()
    // Without a fragment context the query is skipped.
    adapter.fragment.context?.let {
        withContext(
            IoDispatcher,
            CopyToCacheTask(PathPrefixQuery(trackUri, playlist), it)
        )
    }
    withContext(Dispatchers.Main) {
        reloadAndNotifyJob(
            playlist,
            adapter
        )
    }
}
