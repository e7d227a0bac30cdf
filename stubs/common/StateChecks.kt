// Stand-in for a mediation adapter's state checks (its ads SDK is not served), behind the native-ad
// branch of the merged class app.bridge.ActionAdapter. No ad loads here, so nothing is ever alive or ready.
package common

object StateChecks {
	@JvmStatic
	fun isAlive(host: Any?): Boolean = false

	@JvmStatic
	fun isReady(state: Any?): Boolean = false
}
