// Stand-in for the AppLovin MAX SDK's banner view implementation (not served), whose internal step is run by
// app.dispatch.TaskRunnable 27. No ad SDK runs here: the step does nothing.
package com.applovin.impl.mediation.ads

class MaxAdViewImpl {
	companion object {
		@JvmStatic
		fun i(view: MaxAdViewImpl?) {}
	}
}
