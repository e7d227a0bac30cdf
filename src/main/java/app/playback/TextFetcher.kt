/*
 * Requests the configured base URL plus a path from the common catalog and parses the response as
 * JSON stations into tracks. Failures other than cancellation are recorded and give an empty list.
 */
package app.playback

import app.main.handlers.CrashReporter
import app.fetch.MediaParser
import app.artist.Track
import app.support.AppUtils2
import app.support.AppConfig
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun fetchText(
    path: String,
    tab: PlaylistAdapter
): List<Track> {
    try {
        val baseUrl = AppConfig.baseUrl.value
        val fullUrl = baseUrl + path
        val deadDownloadNotifier = AppUtils2.getCommonCatalog()
        val context = tab.fragment.context
        val taskCallback = deadDownloadNotifier.requestAsync(context, fullUrl, false, null)
        return MediaParser.parseJsonStations(taskCallback)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        CrashReporter.recordException(e, emptyArray())
    }
    return emptyList<Track>()
}
