/*
 * Downloads one page of search results: the page number is formatted into a search URL read on the
 * IO dispatcher, the query suffix is appended, and the request runs through the common catalog.
 * Only an HTTP 200 body is parsed, as XML, into the returned Playlist. A skipped request, any
 * other status or a caught error returns the initial empty Playlist.
 */
package app.fetch

import app.main.handlers.CrashReporter
import app.playlist4.Playlist
import app.support.AppUtils2
import app.util2.AppHelpers
import com.at.BaseApplication
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * SearchPageDownloader
 * Downloads a single page of search results and parses them into a Playlist.
 */
class SearchPageDownloader (
    private val pageNumber: Int,
    private val querySuffix: String
) {

    suspend fun download(): Playlist {
        var searchResponse: Playlist? = Playlist()
        val searchUrlFormat = withContext(Dispatchers.IO) { AppUtils2.jamendoSearchUrl }

        var url: String = ""
        // While pipActive is set, one call skips the request and clears the flag, so the next call
        // downloads normally.
        if(!BaseApplication.pipActive) {
            // Locale.US keeps the formatted page number in ASCII digits whatever the device
            // locale.
            val jamendoUrl = String.format(Locale.US, searchUrlFormat, pageNumber)
            AppHelpers.logEventSimple("jamendo_search")
            url = jamendoUrl + querySuffix
            } else {
            BaseApplication.pipActive = false
        }
        if (url.isNotBlank()) {
            try {
                val catalog = AppUtils2.getCommonCatalog()
                // use closes the response and its body stream even when parsing throws.
                catalog.execute(BaseApplication.mainActivity, url, false, null)?.use { response ->
                    if (response.code == 200) {
                        response.body.byteStream().use { stream ->
                            searchResponse = MediaParser.parseSearchXml(stream)
                        }
                    }
                }
            } catch (e: OutOfMemoryError) {
                AppHelpers.logEventSimple("oom_search_download")
                CrashReporter.recordException(e)
                System.gc()
            } catch (e: Exception) {
                CrashReporter.recordException(e)
            }
        }

        val downloadedCount = searchResponse!!.tracks.size

        return searchResponse!!
    }
}
