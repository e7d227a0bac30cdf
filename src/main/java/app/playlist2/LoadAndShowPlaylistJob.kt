/*
 * Runs a PathPrefixQuery for name into a new Playlist on IoDispatcher, then passes that playlist
 * to showPlaylistInfoJob on the main thread.
 */
package app.playlist2

import app.database.ops.PathPrefixQuery
import app.playlist4.Playlist
import database.CopyToCacheTask
import database.IoDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadAndShowPlaylistJob(
    adapter: PlaylistAdapter,
    name: String
) {
    val playlist = Playlist()

    // Without a fragment context the query is skipped and the playlist goes on as constructed.
    adapter.fragment.context?.let {
        withContext(
            IoDispatcher,
            CopyToCacheTask(PathPrefixQuery(name, playlist), it)
        )
    }

    withContext(Dispatchers.Main) {
        showPlaylistInfoJob(
            playlist,
            adapter
        )
    }
}
