package handlers

import android.app.Application

/** Process-wide debug switches; [instance] is the running application, set as it is constructed. */
object DebugFlags {
	@JvmStatic
	var instance: Application? = null

	/** Debug behaviour (extra logging, test modes); off in the shipped app. */
	@JvmField
	var debug: Boolean = false
}
