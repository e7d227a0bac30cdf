// Stand-in for an internal part of the ironSource SDK's web controller (not served), whose steps are run by
// app.dispatch.ActionRunnable 27 and 28. No ad SDK runs here: the steps do nothing.
package com.ironsource.sdk.controller

class v_2 {
	companion object {
		@JvmStatic
		fun i(controller: v_2?, message: String?) {}
	}

	class r_2 {
		companion object {
			@JvmStatic
			fun a(client: r_2?, message: String?) {}
		}
	}
}
