// Stand-in for an InMobi SDK internal (InMobi is not served): its two purchase-update handlers.
// No ad SDK runs here, so they do nothing.
package com.inmobi.media

object ca_2 {
	@JvmStatic
	fun a(result: Any?, purchases: List<*>?) {}

	@JvmStatic
	fun b(result: Any?, purchases: List<*>?) {}
}
