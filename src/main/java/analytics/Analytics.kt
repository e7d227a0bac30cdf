package analytics

import app.util2.AppHelpers

/** The settings screen's event names, logged through AppHelpers (which sends nothing here). */
object Analytics {
	@JvmStatic
	fun track(event: String) = AppHelpers.logEventSimple(event)

	@JvmStatic
	fun trackWithParams(event: String) = AppHelpers.logEventSimple(event)
}
