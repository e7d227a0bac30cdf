/*
 * Reads the playback position and posts formatted position and duration text to the main
 * activity's UI thread. While it holds the service's lock, it queues a player task on the main
 * handler and reads the stored position. Because post only queues the task, the value read is the
 * one stored at that moment. A position of -1 updates nothing.
 */
package app.main.handlers

import com.at.BaseApplication
import com.at.components.options.Options
import com.at.player.PlayerService
import app.support.AppUtils
import app.support.TimeUtils
import app.tasks.PlayerTask

class PlayerPositionUpdateJob {
    fun run() {
        val service = PlayerService.instance

        // If there is no service, the position stays 0 and still goes on to update the UI.
        var positionMs = 0L
        if (service != null) {
            synchronized(service) {
                PlayerService.mainHandler.post(PlayerTask(26))
                positionMs = Options.positionMs
            }
        }

        if (positionMs != -1L) {
            Options.positionMs = positionMs
            val duration = ComponentStateHandler.duration

            val progress = TimeUtils.formatDuration(positionMs)
            val durationStr = TimeUtils.formatDuration(duration)

            BaseApplication.mainActivity?.let { currentActivity ->
                if (AppUtils.isAlive(currentActivity)) {
                    Options.positionMs = positionMs
                    // The UI work runs on the activity's UI thread, not on the thread calling run.
                    currentActivity.runOnUiThread(
                        ProgressUpdater(duration, currentActivity, positionMs, progress, durationStr)
                    )
                }
            }
        }
    }
}
