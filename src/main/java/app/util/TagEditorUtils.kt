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

	/** Gives [activity] the app's light or dark theme (app.support.applyCurrentTheme). */
	@JvmStatic
	fun applyCurrentTheme(activity: app.ui.LocalizedAppCompatActivity) = app.support.applyCurrentTheme(activity)

	/** Makes the layout's toolbar the action bar, with a back arrow (app.support.setupToolbar). */
	@JvmStatic
	fun setupToolbar(activity: app.ui.LocalizedAppCompatActivity) = app.support.setupToolbar(activity)
}

/** The shared catalog client (AppUtils2.getCommonCatalog). */
fun getCommonCatalog(): CommonCatalog = AppUtils2.getCommonCatalog()
