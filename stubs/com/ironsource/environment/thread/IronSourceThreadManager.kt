// Stand-in for the ironSource SDK's thread manager (not served), whose internal step is run by
// app.dispatch.ActionRunnable 26. No ad SDK runs here: the step does nothing.
package com.ironsource.environment.thread

import java.util.concurrent.CountDownLatch

object IronSourceThreadManager {
	@JvmStatic
	fun b(runnable: Runnable?, latch: CountDownLatch?) {}
}
