/*
 * Wraps a PlaylistDbUpdate for the playlist in a CacheWriteBlock with the context and runs it via
 * withContext on IoDispatcher. The scope argument is ignored.
 */
package app.database.ops

import android.content.Context
import database.CacheWriteBlock
import database.IoDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class PlaylistDbUpdateSuspend(
    /**
     * The playlist id.
     */
    private val playlistId: Long,
    /**
     * The context.
     */
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val pu = PlaylistDbUpdate(playlistId, context)
        withContext(IoDispatcher, CacheWriteBlock(pu, context))
    }
}
