/*
 * Runs a TrackMetadataUpdate for the given track and path inside withContext, using
 * database.IoDispatcher combined with a database.ContextBlock.
 */
package app.database.ops

import android.content.Context
import app.artist.Track
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class TrackMetadataUpdateRunner(
    private val context: Context,
    private val track: Track,
    private val filePath: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(
            database.IoDispatcher,
            database.ContextBlock(TrackMetadataUpdate(track, filePath), context)
        )
    }
}
