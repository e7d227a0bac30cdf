// Stand-in for the AppLovin MAX SDK's full-screen ad implementation (not served), whose internal step is run by
// app.dispatch.TaskRunnable (its last branch). No ad SDK runs here: the step does nothing.
package com.applovin.impl.mediation.ads

class MaxFullscreenAdImpl {
	companion object {
		@JvmStatic
		fun i(ad: MaxFullscreenAdImpl?) {}
	}
}
