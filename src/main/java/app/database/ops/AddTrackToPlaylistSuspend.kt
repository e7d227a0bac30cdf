/*
 * Builds a Track that carries only the given id and wraps it in an InsertPlaylistTrack with the
 * bookmark values. It then runs that through CacheWriteBlock with the context via withContext on
 * IoDispatcher. The scope argument is not used.
 */
package app.database.ops

import android.content.Context
import app.artist.Track
import database.CacheWriteBlock
import database.IoDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class AddTrackToPlaylistSuspend(
    /**
     * The track id to add.
     */
    private val trackId: Long,
    /**
     * The context.
     */
    private val context: Context,
    private val bookmarkPosition: Long,
    private val bookmarkPlaylistId: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val t = Track()
        t.id = trackId

        val ip = InsertPlaylistTrack(t, bookmarkPosition, bookmarkPlaylistId)
        withContext(IoDispatcher, CacheWriteBlock(ip, context))
    }
}
