// Stand-in for Crashlytics' remote config listener (firebase-crashlytics is not served): none is made here.
package com.google.firebase.crashlytics.internal

interface CrashlyticsRemoteConfigListener
