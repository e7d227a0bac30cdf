package app.main.handlers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.at.PaywallActivity

/**
 * Records handled exceptions with key/value details. The crash-reporting service is not part of
 * this build, so the records go to the log under the tag "CrashReporter".
 */
object CrashReporter {

    @JvmStatic
    @JvmOverloads
    fun recordException(e: Throwable, details: Array<Array<String>> = emptyArray()) {
        val keys = details.joinToString(", ") { it.joinToString("=") }
        Log.e("CrashReporter", keys, e)
    }

    /**
     * The exception's class and message as key/value pairs, and its stack trace when
     * [withStackTrace] is set.
     */
    @JvmStatic
    fun buildErrorDetails(e: Throwable, withStackTrace: Boolean): Array<Array<String>> {
        val details = arrayListOf(
            arrayOf("exception", e.javaClass.name),
            arrayOf("message", e.message ?: ""),
        )
        if (withStackTrace) details.add(arrayOf("stack", Log.getStackTraceString(e)))
        return details.toTypedArray()
    }

    /**
     * Opens the paywall. [source] names the place it was opened from; it and the two flags go
     * with the intent as extras.
     */
    @JvmStatic
    fun showPaywall(context: Context, source: String, fromStart: Boolean, fromAd: Boolean) {
        val intent = Intent(context, PaywallActivity::class.java)
            .putExtra("source", source)
            .putExtra("from_start", fromStart)
            .putExtra("from_ad", fromAd)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
