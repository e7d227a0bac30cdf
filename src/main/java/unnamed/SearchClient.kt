/*
 * Pulls tracks out of a search results page by plain string searches for marker texts, with no
 * HTML parser. fetchResults builds each request URL, fetches the page through the common catalog
 * and hands the text to parsePage. parsePage returns the parsed tracks plus a cursor, which
 * fetchResults puts into the next request. The marker strings are resolved lazily from
 * DefaultsProvider on first use. Paging stops on an empty cursor, on a failed request or after
 * three pages, and the collected tracks are then sorted.
 */
package unnamed

import Oa.OrderedComparator
import android.content.Context
import app.artist.Track
import app.defaults.DefaultsProvider
import app.main.handlers.ActionFunction
import app.main.handlers.CrashReporter
import app.support.AppUtils2
import app.support.TextUtil

object SearchClient {
    /**
     * Each marker is resolved once, on first access, and cached by the lazy delegate; the cast
     * throws if the provider returns something other than a String.
     */
    private fun lazy(marker: DefaultsProvider) = kotlin.lazy { marker.invoke() as String }

    private val baseUrl = lazy(DefaultsProvider(8))
    private val itemMarker = lazy(DefaultsProvider(9))
    private val titleClose = lazy(DefaultsProvider(10))
    private val snippetMarker = lazy(DefaultsProvider(11))
    private val urlPrefix = lazy(DefaultsProvider(12))
    private val linkMarker = lazy(DefaultsProvider(13))
    private val durationMarker = lazy(DefaultsProvider(14))
    private val pageMarker = lazy(DefaultsProvider(15))
    private val cursorMarker = lazy(DefaultsProvider(16))
    private val listMarker = lazy(DefaultsProvider(7))

    /**
     * Scrapes one result page into its tracks and the cursor of the next page.
     */
    fun parsePage(html: String): Pair<ArrayList<Track>, String> {

        val tracks = ArrayList<Track>()

        // 1. Parse individual tracks manually
        var index = 0
        // Each pass starts at the next item marker; the field searches below run forward from that
        // start and are not bounded by the start of the following item.
        while (true) {
            val itemStart = html.indexOf(itemMarker.value, index)
            if (itemStart == -1) break

            // A missing delimiter makes substring throw; the exception is recorded, only this item
            // is dropped and scanning goes on.
            try {
                // Title: text up to </h5>
                val titleStart = html.indexOf(">", 
                    html.indexOf(titleClose.value, itemStart)
                ) + 1
                val titleEnd = html.indexOf("</h5>", titleStart)
                val title = html.substring(titleStart, titleEnd)

                // URL: quoted text after the last URL prefix before the link marker
                val linkIdx = html.indexOf(linkMarker.value, itemStart)
                // lastIndexOf searches backward from the link marker, so the nearest prefix before
                // it wins; for example, a prefix at 40 with length 6 gives urlStart 46, and the
                // path runs to the next double quote.
                val urlStart = html.lastIndexOf(urlPrefix.value, linkIdx) +
                        urlPrefix.value.length
                val urlEnd = html.indexOf("\"", urlStart)
                val path = html.substring(urlStart, urlEnd)

                // Snippet: text up to </p>
                var snippet = ""
                val snipIdx = html.indexOf(snippetMarker.value, itemStart)
                if (snipIdx != -1) {
                    val sStart = html.indexOf(">", snipIdx) + 1
                    val sEnd = html.indexOf("</p>", sStart)
                    snippet = html.substring(sStart, sEnd)
                }

                // Number written just before the duration marker
                var duration = 0L
                val durIdx = html.indexOf(durationMarker.value, itemStart)
                if (durIdx != -1) {
                    // The number is the text between the last '>' before the marker and the marker
                    // itself; for example, ">  42 " followed by the marker trims to 42, and text
                    // that is not a number gives 0.
                    val durStart = html.lastIndexOf(">", durIdx) + 1
                    val durEnd = durIdx
                    val durationStr = html.substring(durStart, durEnd)
                    duration = durationStr.trim().toLongOrNull() ?: 0L
                }

                val track = Track().apply {
                    urlId = path
                    this.title = title
                    description = snippet
                    provider = 40
                    published = System.currentTimeMillis()
                    // The parsed number is stored as playCount, while durationMs and durationText
                    // are fixed at zero.
                    playCount = duration
                    providerId = urlId
                    durationMs = 0L
                    durationText = "0"
                }
                // Tracks that fail hasUrl are dropped without any recorded exception.
                if (track.hasUrl()) {
                    tracks.add(track)
                }
            } catch (e: Exception) {
                CrashReporter.recordException(e)
            }

            // Moving one past the item start keeps the loop going even after a failed item, and
            // the loop ends when no later item marker exists.
            index = itemStart + 1
        }

        // 2. Parse Pagination
        var nextCursor = ""
        // Pagination is read only after the last list marker; the cursor comes from the nearest
        // href before the page marker.
        val listIndex = html.lastIndexOf(listMarker.value)
        if (listIndex != -1) {
            val pageIndex = html.indexOf(pageMarker.value, listIndex)
            if (pageIndex != -1) {
                val cursorIndex = html.lastIndexOf("href=\"", pageIndex)
                if (cursorIndex != -1) {
                    val cursorMarkerIndex = html.indexOf(cursorMarker.value, cursorIndex)
                    // The cursor starts 7 characters past the cursor marker and ends at the next
                    // '&'; if either is missing the cursor stays empty, which ends paging in
                    // fetchResults.
                    val cursorStart = if (cursorMarkerIndex == -1) -1 else cursorMarkerIndex + 7
                    val cursorEnd = html.indexOf("&", cursorStart)
                    if (cursorStart != -1 && cursorEnd != -1) {
                        nextCursor = html.substring(cursorStart, cursorEnd)
                    }
                }
            }
        }

        return Pair(tracks, nextCursor)
    }

    /*
      Fetches up to three result pages for the query and returns the collected tracks sorted.
      Stops at the first failed page.
     */
    suspend fun fetchResults(context: Context, query: String): ArrayList<Track> {

        val tracks = ArrayList<Track>()

        // Counts pages that were fetched and parsed; the loop stops once it reaches 3.
        var paginationCount = 0
        var cursor = ""

        while (true) {

            // The first request carries only the encoded query, and later requests put the cursor
            // before it.
            val urlString = if (cursor.isEmpty()) {
                baseUrl.value + "?q=" + TextUtil.urlEncodeKeyword(query)
            } else {
                baseUrl.value + "?cursor=" + cursor + "&q=" + TextUtil.urlEncodeKeyword(query)
            }

            try {
                val response = AppUtils2.getCommonCatalog()
                    .requestAsync(context, urlString, false, null)
                
                val result = parsePage(response)

                cursor = result.second // Update cursor from result
                tracks.addAll(result.first) // Append result tracks
                
            } catch (e: kotlin.coroutines.cancellation.CancellationException) {
                // Cancellation is rethrown so the coroutine stops instead of the failure being
                // treated as a failed page.
                throw e
            } catch (e: Exception) {
                // Any other failure keeps the tracks from earlier pages and stops paging.
                CrashReporter.recordException(e)
                break
            }

            // For example, if every page returns a cursor, the loop ends after the third page; an
            // empty cursor on the first page ends it after one.
            paginationCount++

            if (cursor.isEmpty() || paginationCount >= 3) break
        }

        // Sort results
        tracks.sortWith(OrderedComparator(ActionFunction(1), 1))

        return tracks
    }
}
