// Stand-in for Crashlytics' deferred native component holder (firebase-crashlytics is not served),
// filled by the merged class app.bridge.ActionAdapter (type 20), which nothing creates for it.
package com.google.firebase.crashlytics.internal

import java.util.concurrent.atomic.AtomicReference

class CrashlyticsNativeComponentDeferredProxy {
	/** The native component once it arrives. */
	@JvmField
	val b = AtomicReference<CrashlyticsNativeComponent?>()
}
