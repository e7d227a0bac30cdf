/*
 * Looks up an artwork URL for a Track in the common catalog. The first query uses the track's
 * artist value, or the first segment of its description when that is blank. If neither is present,
 * it searches by title. A parsed result yields the first item's album field. Otherwise, when both
 * the id and the title are present, a title search supplies the first item's description. A blank
 * response gives an empty string.
 */
package app.fetch

import android.content.Context
import app.artist.Track
import app.support.AppUtils2
import app.support.MediaTextUtils
import app.support.AppConfig

suspend fun resolveArtworkUrl(context: Context, podcastInfo: Track): String {
    var artworkUrl = ""
    val podcastName = podcastInfo.title

    var videoId = podcastInfo.artist

    if (videoId.isBlank()) {
        // Fall back to the first segment of the description
        videoId = MediaTextUtils.getFirstSegment(podcastInfo.description)
    }

    val searchUrl = if (videoId.isBlank()) {
        AppConfig.podcastSearchUrl.value + podcastName
    } else {
        AppConfig.videoLookupUrl.value + videoId
    }

    val result = AppUtils2.getCommonCatalog().requestAsync(context, searchUrl, false, null)
    if (result.isBlank()) {
        return artworkUrl
    }

    val items = TrackParser.parseShowItems(result)
    if (items.size > 0) {
        return items[0].album
    }

    // The second lookup runs only when the first query used the id and a title exists to search
    // with.
    if (videoId.isBlank() || podcastName.isBlank()) {
        return artworkUrl
    }

    // Second attempt: look up by the podcast title
    val playlistUrl = AppConfig.titleSearchUrl() + podcastName
    val result2 = AppUtils2.getCommonCatalog().requestAsync(context, playlistUrl, false, null)

    if (result2.isNotBlank()) {
        val items2 = TrackParser.parseShowItems(result2)
        if (items2.size > 0) {
            artworkUrl = items2[0].description
        }
    }

    return artworkUrl
}
