// Stand-in for an internal AppLovin MAX SDK event source (not served): its listener and event,
// named by the merged class app.bridge.ActionAdapter. No ad SDK runs here, so no event comes.
package com.applovin.impl.sdk

class c_2 {
	class a_2

	interface b_2 {
		fun a(event: a_2)
	}
}
