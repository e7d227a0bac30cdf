package app.support

import android.app.Activity

object AppUtils {
	/** True while [activity] exists and is neither finishing nor destroyed. */
	@JvmStatic
	fun isAlive(activity: Activity?): Boolean =
		activity != null && !activity.isFinishing && !activity.isDestroyed
}
