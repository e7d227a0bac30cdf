// Stand-in for Firebase Remote Config's component registrar (firebase-config is not served): its
// component maker, called by the merged class app.bridge.ActionAdapter, which nothing creates for it.
// No component exists here, so it gives none.
package com.google.firebase.remoteconfig

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.Qualified

object RemoteConfigRegistrar {
	@JvmStatic
	fun a(qualified: Qualified<*>, container: ComponentContainer): Any? = null
}
