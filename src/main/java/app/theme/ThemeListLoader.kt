/*
 * Never throws: a failed response or null body yields an empty list. Thrown exceptions also give
 * an empty list and are reported to CrashReporter.
 */
package app.theme

import com.at.ui.themes.RemoteTheme
import app.main.handlers.CrashReporter
import app.themes.ThemeRemoteData

/**
 * Fetches themes
 */
class ThemeListLoader(val source: ThemeRemoteData) {
    suspend fun fetchThemes(): List<RemoteTheme> {
        val empty = listOf<RemoteTheme>()
        return runCatching {
            val response = source.getThemes()
            if (response.isSuccessful) response.body() ?: empty else empty
        }.getOrElse {
            CrashReporter.recordException(it)
            empty
        }
    }
}
