/*
 * Scrapes a search results page into tracks. It requests the page with page number 1 and walks it
 * marker by marker, reading each entry's title text, an 11-character video id and a duration. Each
 * track that passes TrackFilter is kept. When none survive, parseVideoItems parses the same
 * response with a different marker.
 */
package app.playlist4

import com.at.MainActivity
import app.artist.Track
import app.fetch.HtmlScraper
import app.fetch.TrackFilter
import app.support.TextUtil
import app.support.AppUtils2
import app.support.AppConfig
import java.util.Locale

class TrackListScraper(
    private val activity: MainActivity,
    private val query: String
) {
    suspend fun scrape(): ArrayList<Track> {
        val result = ArrayList<Track>()

        val request = buildString {
            append(HtmlScraper.playlistBlockMarker.value)
            // The query's % signs are doubled, so String.format fills only the marker's own
            // placeholder.
            append(query.replace("%", "%%"))
        }
        val client = AppUtils2.getCommonCatalog()
        val response = client.requestAsync(
            context = activity,
            url = String.format(Locale.US, request, 1),
            bypassWifiOnly = false,
            request = null
        )

        val playlist = Playlist()

        if (response.isNotEmpty()) {
            var cursor = 0

            while (true) {
                val markerIndex = response.indexOf(HtmlScraper.thumbnailMarker.value, cursor)
                if (markerIndex == -1) break
                // Searching resumes one character past the marker, so the same marker is never
                // matched twice.
                cursor = markerIndex + 1

                // Parse Info
                val infoStart = response.indexOf(">", cursor) + 2
                val rawInfo = response.substring(infoStart, response.indexOf("<", infoStart))
                val trackInfo = rawInfo.trim { it <= ' ' }

                // Parse video ID (11 characters after the marker)
                val idStart = response.indexOf(AppConfig.videoIdMarker, infoStart) + AppConfig.videoIdMarker.length
                val videoId = response.substring(idStart, idStart + 11)

                // Parse duration
                val durationStart = response.indexOf(">", response.indexOf(HtmlScraper.listItemMarker.value, cursor)) + 1
                val trackDuration = response.substring(durationStart, response.indexOf("<", durationStart))

                // Entries without a duration text are skipped and never reach the filter.
                if (trackDuration.isBlank()) continue

                // Split trackInfo into Title and Artist
                val (titleRaw, artistRaw) = TextUtil.splitArtistTitle(trackInfo)

                val track = Track()
                track.urlId = videoId
                track.artist = TextUtil.stripHtml(artistRaw)
                track.title = TextUtil.stripHtml(titleRaw)
                track.coverArt = TextUtil.buildTemplateUrl(videoId)
                track.durationText = trackDuration
                track.provider = 1
                track.providerId = videoId

                if(TrackFilter.isAllowedTrack(track)) playlist.tracks.add(track)

            }
            // The fallback runs only when no entry passed the filter or no marker was found.
            if(playlist.isEmpty()) HtmlScraper.parseVideoItems(response, AppConfig.videoListMarker, AppConfig.getLanguagePath(), playlist)

            return playlist.tracks
        }

        return result
    }
}
