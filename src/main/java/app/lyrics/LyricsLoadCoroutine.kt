/*
 * Saves the track on the IO dispatcher when it has a real id, then, on the main thread, closes the
 * activity through ReturnToMainCoroutine.
 */
package app.lyrics

import app.artist.Track
import app.database.ops.TrackSaveRunner
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LyricsLoadCoroutine(private val track: Track, private val activity: AppCompatActivity) {
    suspend fun loadLyrics() {
        // An id of -1 skips the save but still returns to the main screen.
        if (track.id != -1L) {
            val runner = TrackSaveRunner(activity, track)
            withContext(Dispatchers.IO) {
                // withContext waits for the runner to finish before the main-thread step begins.
                runner(this)
            }
        }
        withContext(Dispatchers.Main) {
            ReturnToMainCoroutine(activity).returnToMain()
        }
    }
}
