package app.playback

import app.main.handlers.CrashReporter
import app.fetch.MediaParser
import app.support.AppUtils2
import com.at.BaseApplication
import java.util.Locale

internal suspend fun downloadList(
    index: Int,
    baseUrl: String,
    tab: PlaylistAdapter
): List<Any?> {
    try {
        val format = BaseApplication.listUrlFormat
        // The index goes into the listUrlFormat format; baseUrl is appended afterwards, so a % in it
        // is never read as a placeholder.
        val formattedUrl = String.format(Locale.US, format, index) + baseUrl
        val deadDownloadNotifier = AppUtils2.getCommonCatalog()
        val context = tab.fragment.context
        val request = deadDownloadNotifier.execute(context, formattedUrl, false, null) ?: return emptyList<Any?>()
        // Any status other than 200 falls through to an empty list; use closes response and stream
        // on every path.
        request.use {
            if (200 == it.code) {
                val body = it.body
                body.byteStream().use {
                    return MediaParser.parseStationsXml(it)
                }
            }
        }
    } catch (e: Exception) {
        CrashReporter.recordException(e, emptyArray())
    }
    return emptyList<Any?>()
}
