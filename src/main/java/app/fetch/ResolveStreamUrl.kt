package app.fetch

import android.content.Context
import app.artist.Track
import app.support.AppConfig
import app.support.MediaTextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves a URL for a track: first through the provider lookup for "r_" ids,
 * then by artist/title, then by a search query.
 */
suspend fun resolveStreamUrl(context: Context, track: Track): String {
    // Each step runs only when the one before it gave an empty result. A blank lookup result for
    // an "r_" id falls through to the artist/title search.
    val providerId = track.providerId
    if (providerId.startsWith("r_")) {
        val description = track.description
        // The lookup is keyed by the first segment of the description, not by the provider id.
        val firstSegment = MediaTextUtils.getFirstSegment(description)
        val lookupUrl = String.format(AppConfig.lookupUrlFormat.value, firstSegment)
        val result = TrackParser.fetchResponseText(context, lookupUrl)
        if (!result.isBlank()) {
            return result
        }
    }
    val resolvedUrl = withContext(Dispatchers.IO) {
        resolveArtistTitle(context, track)
    }
    val fallback = if (resolvedUrl.length == 0) {
        withContext(Dispatchers.IO) {
            buildSearchQuery(context, track)
        }
    } else {
        resolvedUrl
    }
    return fallback
}
