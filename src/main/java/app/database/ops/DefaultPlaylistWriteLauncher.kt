/*
 * Runs DefaultPlaylistTracksWriter for the given tracks on IoDispatcher inside a ContextBlock
 * built with the context; the scope argument is not used.
 */
package app.database.ops

import android.content.Context
import app.artist.Track
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class DefaultPlaylistWriteLauncher(
    private val context: Context,
    private val tracks: List<Track>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val writer = DefaultPlaylistTracksWriter(tracks)
        // withContext suspends the caller until the block finishes on IoDispatcher.
        withContext(
            IoDispatcher,
            ContextBlock(writer, context)
        )
    }
}
