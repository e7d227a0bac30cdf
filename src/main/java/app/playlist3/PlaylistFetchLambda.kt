/*
 * Reads playlists on IoDispatcher through PlaylistQueryLambda, which fills a new list and
 * refreshes the adapter; returns null when the host fragment has no context.
 */
package app.playlist3

import app.playlist4.Playlist
import database.DatabaseReadCoroutine
import database.IoDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class PlaylistFetchLambda(private val adapter: PlaylistAdapter) {
    public suspend fun `invoke`(scope: CoroutineScope): String? {
        val list = ArrayList<Playlist>()
        val context = adapter.host.context ?: return null
        return withContext(
            IoDispatcher,
            DatabaseReadCoroutine(PlaylistQueryLambda(adapter, list), context, ""),
        ) as String?
    }
}
