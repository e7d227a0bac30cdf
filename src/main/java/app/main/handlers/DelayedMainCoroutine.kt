/*
 * Waits one second and then calls AppUtils.showAdCommonIfReady for the activity; cancelling the
 * coroutine during the delay skips that call.
 */
package app.main.handlers

import app.ads.AppUtils
import com.at.MainActivity
import kotlinx.coroutines.delay

internal class DelayedMainCoroutine(
    private val activity: MainActivity
) {
    suspend fun execute() {
        delay(1000L)
        AppUtils.showAdCommonIfReady(activity)
    }
}
