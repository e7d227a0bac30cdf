/*
 * Fetches search results for a URL through the search client; any exception, including a null
 * context, is recorded and gives an empty list.
 */
package app.playback

import app.main.handlers.CrashReporter
import unnamed.SearchClient

internal suspend fun fetchList(
    tab: PlaylistAdapter,
    baseUrl: String
): List<Any?> {
    try {
        val context = tab.fragment.context
        return SearchClient.fetchResults(context!!, baseUrl)
    } catch (e: Exception) {
        CrashReporter.recordException(e, emptyArray())
    }
    return emptyList<Any?>()
}
