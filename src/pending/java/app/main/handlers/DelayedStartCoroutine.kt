package app.main.handlers

import app.ads.AppConstants
import app.support.AppUtils2
import kotlinx.coroutines.delay

internal class DelayedStartCoroutine {
    /**
     * Waits AppConstants.startupDelay ms, then removes the overlay. Cancelling during the delay
     * skips the removal.
     */
    suspend fun execute() {
        val delayMs = AppConstants.startupDelay
        delay(delayMs)
        AppUtils2.removeOverlayView(false)
    }
}
