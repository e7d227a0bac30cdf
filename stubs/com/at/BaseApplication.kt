// Interim stand-in for the first-commit com/at/BaseApplication.kt, which the start issue brings
// in from src/pending: only the main-thread handler that the playlist database posts to, and the
// running main screen that playback reports to. Delete
// this file when BaseApplication is brought in.
package com.at

import android.app.Application
import android.os.Handler
import android.os.Looper

open class BaseApplication : Application() {
    companion object {
        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())

        @JvmField
        var mainActivity: MainActivity? = null
    }
}
