/*
 * Runs a ReloadPlaylistTracks on IoDispatcher through withContext. It is wrapped in a ContextBlock
 * with the context rather than a CacheWriteBlock, and the scope argument is not used.
 */
package app.database.ops

import android.content.Context
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import app.playlist4.Playlist

class ReloadPlaylistTracksSuspend(
    /**
     * The context.
     */
    private val context: Context,
    /**
     * The playlist.
     */
    private val playlist: Playlist,
    private val markWhole: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(IoDispatcher, ContextBlock(ReloadPlaylistTracks(context, playlist, markWhole), context))
    }
}
