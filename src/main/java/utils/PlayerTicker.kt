package utils

import android.os.Handler

/**
 * Hands [tickValue] to the player service every [intervalMillis] while [handler] is set: the merged class
 * app.dispatch.TaskRunnable 16 runs one tick and posts the next on [handler]; a null handler ends the ticks.
 */
class PlayerTicker(val intervalMillis: Long) {
	var handler: Handler? = null

	companion object {
		/** The value handed to the player service on each tick. */
		@JvmField
		var tickValue: Long = 0L
	}
}
