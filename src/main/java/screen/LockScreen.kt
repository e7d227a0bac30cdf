/*
 * Shows an activity above the lock screen and wakes the screen.
 */
package screen

import android.app.Activity

object LockScreen {
	@JvmStatic
	fun showWhenLocked(activity: Activity) = activity.setShowWhenLocked(true)

	@JvmStatic
	fun turnScreenOn(activity: Activity) = activity.setTurnScreenOn(true)
}
