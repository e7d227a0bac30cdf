package app.main.handlers

import android.content.Context

/** The application context, for code that runs without one at hand. */
object AppContextHolder {
	@JvmField var context: Context? = null

	/** Unity Ads runs in test mode. */
	@JvmField var unityTestMode: Boolean = false

	val instance: Context?
		get() = context
}
