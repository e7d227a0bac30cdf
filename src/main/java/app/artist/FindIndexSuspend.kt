package app.artist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Index of the first item whose resolved URL equals the source's, or -1.
suspend fun findIndexSuspend(items: List<Track>,source: Track):Int {
    // Stays -1 when no item matches, when the list is empty, or when the source resolves to an
    // empty URL.
    var index = -1
    for (i in items.indices) {
        val currentVideoId: String = withContext(Dispatchers.IO) { UrlResolver(source).resolve() }
        // Items without a URL are skipped before they are resolved.
        if (currentVideoId.isNotEmpty() && items[i].hasUrl() && withContext(Dispatchers.IO) { UrlResolver(source).resolve() } == withContext(Dispatchers.IO) { UrlResolver(items[i]).resolve() }) {
            index = i
            break
        }
    }
    return index
}
