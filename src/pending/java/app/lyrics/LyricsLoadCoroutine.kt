package app.lyrics

import app.artist.Track
import app.database.ops.TrackSaveRunner
import h.l_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LyricsLoadCoroutine(private val track: Track, private val activity: l_2) {
    suspend fun loadLyrics() {
        if (track.id != -1L) {
            val runner = TrackSaveRunner(activity, null, track)
            withContext(Dispatchers.IO) {
                runner.run()
            }
        }
        withContext(Dispatchers.Main) {
            ReturnToMainCoroutine(activity).returnToMain()
        }
    }
}
