package app.main.handlers

import android.util.Log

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
}
