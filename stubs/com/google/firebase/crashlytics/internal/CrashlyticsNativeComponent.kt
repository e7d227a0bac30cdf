// Stand-in for Crashlytics' native crash component (firebase-crashlytics is not served): none is made here.
package com.google.firebase.crashlytics.internal

interface CrashlyticsNativeComponent
