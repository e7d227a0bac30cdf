/*
 * Writes cover art and title and artist tags into the file at a given path through TagLibWrapper.
 * embedCoverArt reports success as a Boolean, while applyTags runs each tag step on Dispatchers.IO
 * and hands the track to TrackMetadataUpdateRunner once something changed.
 */
package app.tags.ui

import android.content.Context
import app.artist.Track
import app.database.ops.TrackMetadataUpdateRunner
import app.main.handlers.CrashReporter
import com.at.tags.TagLibWrapper
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CoverArtWriter {
    @JvmStatic
    fun embedCoverArt(imageFile: File, filePath: String): Boolean {
        return try {
            // A missing image throws IllegalArgumentException here, which the catch below turns
            // into a recorded crash report and a false return.
            require(imageFile.exists()) { "Image file does not exist: ${imageFile.path}" }
            val imageBytes = FileInputStream(imageFile).use { it.readBytes() }
            TagLibWrapper.writeCoverArt(filePath, imageBytes)
        } catch (e: Exception) {
            CrashReporter.recordException(e, emptyArray())
            false
        }
    }

    suspend fun applyTags(context: Context, filePath: String, track: Track) {
        try {
            val hasCoverArt = withContext(Dispatchers.IO) {
                TagLibWrapper.hasCoverArt(filePath)
            }
            var coverArtUpdated = false
            if (!hasCoverArt) {
                withContext(Dispatchers.IO) { SaveArtworkLambda(track.coverArt, filePath)() }
                // Set whenever the artwork step ran without throwing, whatever that step actually
                // wrote.
                coverArtUpdated = true
            }
            val metadataUpdated = withContext(Dispatchers.IO) {
                TagLibWrapper.updateTags(filePath, track.title, track.artist, "", "")
            }
            // Both flags false skips the runner entirely.
            if (metadataUpdated || coverArtUpdated) {
                withContext(Dispatchers.IO, TrackMetadataUpdateRunner(context, track, filePath))
            }
        } catch (e: Exception) {
            CrashReporter.recordException(e, CrashReporter.buildErrorDetails(e, false))
        }
    }
}
