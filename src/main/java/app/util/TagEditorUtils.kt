package app.util

import android.app.Activity
import app.support.AppUtils2
import app.support.CommonCatalog
import app.support.SdkChecks

/** Picture-in-picture support of the device. */
object PipUtils {
	@JvmStatic
	fun isPipSupported(): Boolean = SdkChecks.supportsPip()
}

/** Activity state checks. */
object ActivityUtils {
	/** True while [activity] is neither finishing nor destroyed. */
	@JvmStatic
	fun isActive(activity: Activity?): Boolean = app.support.AppUtils.isAlive(activity)
}

/** The shared catalog client (AppUtils2.getCommonCatalog). */
fun getCommonCatalog(): CommonCatalog = AppUtils2.getCommonCatalog()
