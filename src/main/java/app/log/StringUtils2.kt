package app.log

import android.util.Log
import handlers.DebugFlags

/** Debug trace of the ad flow; written only in debug builds. */
object StringUtils2 {
    @JvmStatic
    fun log(message: String) {
        if (DebugFlags.debug) Log.d("Ads", message)
    }
}
