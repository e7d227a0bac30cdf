package app.support

import android.content.res.Resources
import android.os.Handler

object UiUtils {
	/** Pads the top of [activity]'s views [ids] by the status bar's height (AppUtils2.applyInsetPaddingToViews). */
	@JvmStatic
	fun applyInsetPaddingToViews(activity: android.app.Activity, vararg ids: Int) =
		AppUtils2.applyInsetPaddingToViews(*ids.map { activity.findViewById<android.view.View>(it) }.toTypedArray())

	/** Drops every pending callback and message of [handler]. */
	@JvmStatic
	fun clear(handler: Handler) {
		handler.removeCallbacksAndMessages(null)
	}

	/** The status bar's height in pixels, 0 where the system names none. */
	@JvmStatic
	val statusBarHeight: Int
		get() {
			val resources = Resources.getSystem()
			val id = resources.getIdentifier("status_bar_height", "dimen", "android")
			return if (id > 0) resources.getDimensionPixelSize(id) else 0
		}
}
