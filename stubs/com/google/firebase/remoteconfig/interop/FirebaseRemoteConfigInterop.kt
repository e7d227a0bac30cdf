// Stand-in for Firebase Remote Config's interop with Crashlytics (neither is served): registers a
// listener for config updates. No update comes here.
package com.google.firebase.remoteconfig.interop

import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener

interface FirebaseRemoteConfigInterop {
	fun a(listener: CrashlyticsRemoteConfigListener)
}
