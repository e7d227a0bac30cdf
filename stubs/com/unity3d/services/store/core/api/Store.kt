// Stand-in for Unity Ads' store bridge (not served), whose internal step is run by app.dispatch.ActionRunnable 4.
// No ad SDK runs here: the step does nothing.
package com.unity3d.services.store.core.api

object Store {
	@JvmStatic
	fun a(operationId: Int?, message: String?) {}
}
