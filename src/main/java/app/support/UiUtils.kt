package app.support

import android.content.res.Resources
import android.os.Handler

object UiUtils {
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
