/*
 * For a non-premium user whose header adapter has not loaded ads, marks the adapter as loaded and
 * then suspends for a short pause. Later runs, and premium users, skip the wait.
 */
package app.main.handlers

import app.playback.HeaderViewHolder
import app.billing.BillingManager
import java.util.Objects
import handlers.DebugFlags

class DelayedStartJob(val controller: HeaderViewHolder) {
    suspend fun run() {
        val holder = controller

        val adapter = holder.adapter
        val wasLoaded = adapter.adsLoaded

        Objects.toString(holder)

        if (BillingManager.isPremium().not() && !holder.adapter.adsLoaded) {
            // The flag is set before the delay, so a run that starts during the pause already sees
            // it set.
            holder.adapter.adsLoaded = true

            // The pause is 1 ms when DebugFlags.debug is set and 1000 ms otherwise.
            val delay = if (DebugFlags.debug) 1L else 1000L
            kotlinx.coroutines.delay(delay)
        }
    }
}
