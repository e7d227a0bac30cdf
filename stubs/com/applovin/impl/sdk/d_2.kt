// Stand-in for an internal AppLovin MAX SDK step (not served), called by the merged class
// app.bridge.ActionAdapter, which nothing creates for it. No ad SDK runs here: the step does nothing.
package com.applovin.impl.sdk

class d_2 {
	companion object {
		@JvmStatic
		fun b(target: d_2, event: c_2.a_2) {}
	}
}
