// Stand-in for an internal step of the AppLovin MAX SDK (not served), run by app.action.ActionRunnable 13.
// No ad SDK runs here: the step does nothing.
package com.applovin.impl

object d7_2 {
	@JvmStatic
	fun c() {}
}
