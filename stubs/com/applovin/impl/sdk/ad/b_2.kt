// Stand-in for an internal AppLovin MAX SDK mapping (not served), called by the merged class
// app.bridge.ActionAdapter (type 10), which nothing creates. No ad SDK runs here: it maps to none.
package com.applovin.impl.sdk.ad

import com.applovin.impl.y4_2

object b_2 {
	@JvmStatic
	fun a(ad: e_2, item: y4_2): Any? = null
}
