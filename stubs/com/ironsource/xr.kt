// Stand-in for an internal step of the ironSource / LevelPlay SDK (not served), run by app.action.ActionRunnable 15.
// No ad SDK runs here: the step does nothing.
package com.ironsource

object xr {
	@JvmStatic
	fun g() {}
}
