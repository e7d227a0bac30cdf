package app.database.ops

import android.content.Context
import app.artist.Track

class TrackMetadataUpdateRunner(
    private val context: Context,
    private val track: Track,
    private val filePath: String
) {

    suspend fun invoke(scope: hb.D_2) {
        // Hands the update, wrapped with this context, to database.IoDispatcher.
        hb.G_2.z(
            database.IoDispatcher,
            database.ContextBlock(TrackMetadataUpdate(track, filePath), context)
        )
    }
}
