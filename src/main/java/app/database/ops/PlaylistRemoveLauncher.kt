/*
 * Runs PlaylistTrackRemover on IoDispatcher, only for a playlist that has tracks, so an empty
 * playlist leaves the database untouched; deleteFirst is passed on unchanged.
 */
package app.database.ops

import android.content.Context
import app.playlist4.Playlist
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class PlaylistRemoveLauncher(
    private val context: Context,
    private val playlist: Playlist,
    private val deleteFirst: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (playlist.hasTracks()) {
            val remover = PlaylistTrackRemover(context, playlist, deleteFirst)
            withContext(
                IoDispatcher,
                ContextBlock(remover, context)
            )
        }
    }
}
