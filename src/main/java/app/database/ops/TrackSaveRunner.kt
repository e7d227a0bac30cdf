/*
 * Saves a track's metadata by running a TrackUpdater, wrapped in ContextBlock with the context, on
 * IoDispatcher through withContext. The scope passed in is not used.
 */
package app.database.ops

import android.content.Context
import app.artist.Track
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class TrackSaveRunner(private val context: Context, private val track: Track): suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        withContext(IoDispatcher, ContextBlock(TrackUpdater(track), context))
    }
}
