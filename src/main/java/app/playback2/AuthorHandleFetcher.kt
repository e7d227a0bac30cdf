/*
 * Fetches a video's author info from the common catalog and returns the handle part of its author
 * URL, or an empty string on failure.
 */
package app.playback2

import app.main.handlers.CrashReporter
import app.support.AppUtils2
import app.support.TrackDownloader
import org.json.JSONObject

suspend fun fetchAuthorHandle(videoId: String): String {
    val url = TrackDownloader.authorInfoUrl + videoId
    val json = AppUtils2.getCommonCatalog().fetchAsync(url)
    if (json.isEmpty()) return ""
    return try {
        val response = JSONObject(json)
        val authorUrl = response.optString("author_url", "")
        val startSymbol = authorUrl.indexOf("@")
        if (startSymbol > 0) authorUrl.substring(startSymbol, authorUrl.length) else authorUrl
    } catch (ex: Exception) {
        CrashReporter.recordException(ex)
        ""
    }
}
