// Interim stand-in for the first-commit app/util2/AppHelpers.kt, which stays in src/pending until
// its dialogs and analytics build: logEventSimple and logAnalyticsEvent only, to the log instead of analytics. Delete
// this file when AppHelpers is brought in.
package app.util2

import android.util.Log

object AppHelpers {
    fun logAnalyticsEvent(event: String, params: Array<Array<String>>) {
        Log.i("Analytics", event + params.joinToString("") { " " + it[0] + "=" + it[1] })
    }

    fun logEventSimple(event: String) {
        Log.i("Analytics", event)
    }
}
