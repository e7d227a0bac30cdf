// Stand-in for an internal step of the Vungle (Liftoff) ads SDK (not served), run by app.action.ActionRunnable 16.
// No ad SDK runs here: the step does nothing.
package com.vungle.ads

object e_2 {
	@JvmStatic
	fun b() {}
}
