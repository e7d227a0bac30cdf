// Stand-in for Firebase Remote Config (firebase-config is not served here): it fetches nothing, so
// every key reads as Remote Config's default for a missing key, the empty string.
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

class FirebaseRemoteConfig internal constructor() {
    fun getString(key: String): String = ""
}

private val instance = FirebaseRemoteConfig()

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = instance
