package app.playback

import app.database.ops.PlaylistStore
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.withContext

/**
 * FeedRefresher's IO step: drops the stored tracks of the list's cached feed. Returns false when
 * there was no stored feed to clear (the feed then reloads from its source).
 */
class GenreCacheClearBlock(private val adapter: PlaylistAdapter) {
    suspend fun execute(): Boolean {
        val context = adapter.fragment.context ?: return false
        val id = adapter.playlist.id
        if (id <= 0L) return false
        withContext(IoDispatcher, ContextBlock({ db -> PlaylistStore.replacePlaylistTracks(db, id, emptyList()) }, context))
        return true
    }
}
