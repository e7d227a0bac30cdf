/*
 * Shows the playback overlay, then runs DelayedMainCoroutine on the main dispatcher and suspends
 * until it ends, so DelayedStartCoroutine launches only afterwards. That second job is kept in
 * activity.startupJob; cancelling it during its delay skips removal of the overlay.
 */
package app.main.handlers

import app.support.AppUtils2
import com.at.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class StartupCoroutine(
    private val activity: MainActivity,
    private val secondActivity: MainActivity
) {
    suspend fun execute(scope: CoroutineScope) {
        AppUtils2.showPlaybackOverlay(activity)

        val job = scope.launch(Dispatchers.Main) {
            DelayedMainCoroutine(secondActivity).execute()
        }

        job.join()

        activity.startupJob = scope.launch(Dispatchers.Main) {
            DelayedStartCoroutine().execute()
        }
    }
}
