// Stand-in for an internal step of the InMobi SDK (not served), run by app.action.ActionRunnable's last branch.
// No ad SDK runs here: the step does nothing.
package com.inmobi.media

object P4_2 {
	@JvmStatic
	fun c() {}
}
