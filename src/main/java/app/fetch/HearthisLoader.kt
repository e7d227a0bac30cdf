/*
 * Fetches a track list for a query URL into a caller-supplied Playlist, sets its title, channel id
 * and cover art, fetches follow-up pages while the list is short, then drops tracks with a
 * repeated urlId. load fills result in place and returns nothing, so the caller reads the playlist
 * afterwards.
 */
package app.fetch

import android.content.Context
import app.artist.Track
import app.playlist4.Playlist
import app.support.AppUtils
import app.support.AppUtils2
import app.support.MediaTextUtils

internal class HearthisLoader(
    private val context: Context,
    private val query: String,
    private val result: Playlist,
) {
    suspend fun load() {
        var url = query
        val raw = AppUtils2.getCommonCatalog().requestAsync(context, url, true, null) as String
        TrackParser.LIST_PARSER.parseInto(raw, result)
        result.title = "Hearthis tracks"
        // channelId comes from the first URL, taken before url is advanced to later pages.
        result.channelId = AppUtils.encodeSecret(url.toByteArray())

        if (result.hasTracks()) {
            result.coverArt = result.tracks[0].coverArtWeb

            // Load up to three further pages while fewer than 10 tracks are present
            repeat(3) {
                // return@repeat only ends the current iteration, but each later iteration repeats
                // this check, so once 10 tracks are present no further request is made.
                if (result.tracks.size >= 10) return@repeat
                // Each page URL is derived from the previous one, so pages are fetched in order.
                url = MediaTextUtils.nextPageUrl(url)
                val nextPage = AppUtils2.getCommonCatalog().requestAsync(context, url, true, null) as String
                TrackParser.LIST_PARSER.parseInto(nextPage, result)
            }
        }

        val seen = HashSet<String>()
        val deduped = ArrayList<Track>()
        // Keeps the first track for each urlId in the original order; ids a, b, a become a, b.
        result.tracks.forEach { track ->
            if (seen.add(track.urlId)) deduped.add(track)
        }
        result.tracks = deduped
    }
}
