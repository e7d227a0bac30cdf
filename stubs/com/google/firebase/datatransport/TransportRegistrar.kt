// Stand-in for Firebase's data-transport registrar (Firebase is not served): its three transport
// factory makers; no transport exists here, so each gives none.
package com.google.firebase.datatransport

import com.google.firebase.components.ComponentContainer

object TransportRegistrar {
	@JvmStatic
	fun a(container: ComponentContainer): Any? = null

	@JvmStatic
	fun b(container: ComponentContainer): Any? = null

	@JvmStatic
	fun c(container: ComponentContainer): Any? = null
}
