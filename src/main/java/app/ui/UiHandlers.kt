package app.ui

import android.os.Handler

/** The handler of a screen that keeps the orientation as it is while it is set (OrientationRunnable); none by default. */
object UiHandlers {
	@JvmField var uiHandler: Handler? = null
}
