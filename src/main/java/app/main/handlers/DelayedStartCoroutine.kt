package app.main.handlers

import app.main.handlers.AppConstants
import app.support.AppUtils2
import kotlinx.coroutines.delay

internal class DelayedStartCoroutine {
    /**
     * Waits AppConstants.adDelay ms, then removes the overlay. Cancelling during the delay
     * skips the removal.
     */
    suspend fun execute() {
        val delayMs = AppConstants.adDelay
        delay(delayMs)
        AppUtils2.removeOverlayView(false)
    }
}
