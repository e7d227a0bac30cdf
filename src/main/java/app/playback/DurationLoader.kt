/*
 * Reads a stored value from PlaylistStore on the caller's dispatcher, then switches to the main
 * thread and passes it to SleepTimerSetup, which uses it as the page playlist's id.
 */
package app.playback

import app.database.ops.PlaylistStore
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DurationLoader(private val activity: MainActivity) {
    suspend fun run() {
        val timeoutMillis = PlaylistStore.getPlaylistIdForType(activity, 14)
        withContext(Dispatchers.Main) {
            SleepTimerSetup(activity, timeoutMillis).run()
        }
    }
}
