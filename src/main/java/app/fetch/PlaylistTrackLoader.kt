/*
 * Scrapes a channel's playlists page, which is HTML, into the given Playlist. Cover art and the
 * description come from snippets between AppConfig markers. Then one Track is built per occurrence
 * of the track-list marker, with fields pulled out by HtmlScraper near that position. New tracks
 * are appended to any tracks already in the playlist. The whole list is then de-duplicated by
 * urlId, keeping the first occurrence, and channelId is set to providerId last.
 */
package app.fetch

import app.artist.Track
import app.playlist4.Playlist
import app.support.AppConfig
import app.support.AppUtils2
import app.support.TextUtil
import app.support.TimeUtils
import com.at.MainActivity
import java.util.regex.Pattern

/**
 * PlaylistTrackLoader
 * Loads the playlists page of a channel entry, parsing the HTML into the
 * playlist's cover, description and track list.
 */
class PlaylistTrackLoader (
    private val activity: MainActivity,
    private val album: Playlist
) {

    suspend fun load() {
            val id = album.providerId
            var contentUrl = ""
            val albumsMarker = ".*(=s[0-9]*).*"

            var artistIdx = 0
            // Request url
            if (id.startsWith("@")) {
                // Ids starting with "@" go through the live-stream path, while any other id uses
                // the artist playlists prefix.
                contentUrl = AppConfig.getLiveStreamPath() + "/" + id + "/playlists"
            } else {
                contentUrl = AppConfig.artistPlaylistsPrefix.value + id + "/playlists"
            }

            if (contentUrl.isEmpty()   ) {
                return
            }
            val catalog = AppUtils2.getCommonCatalog()
            val results = catalog.requestAsync(activity, contentUrl, true, null)

            val albumUrl = HtmlScraper.extractBetween(results, 0, AppConfig.albumStartMarker.value, AppConfig.albumEndMarker.value, AppConfig.albumTypeMarker.value, AppConfig.albumLinkMarker.value, maxDistance = 192)
            if (albumUrl.length > 0) {
                var finalAlbumUrl = albumUrl
                // Replace the size token of the image url with a larger size
                val matcher = Pattern.compile(albumsMarker, Pattern.CASE_INSENSITIVE).matcher(finalAlbumUrl)
                if (matcher.matches()) {
                    var sizeToken: String? = matcher.group(1)
                    if (sizeToken == null) {
                        sizeToken = ""
                    }
                    if (sizeToken.isNotEmpty()) {
                        finalAlbumUrl = finalAlbumUrl.replace(sizeToken, "=w500-h294")
                    }
                }
                album.coverArt = finalAlbumUrl
            }

            // The description is the text between the album start and cover markers and may be
            // empty.
            val albumDescription = HtmlScraper.extractBetween(results, 0, AppConfig.albumStartMarker.value, AppConfig.albumCoverMarker.value, maxDistance = 240)
            album.description = albumDescription

            // Each pass stores the scraper's index for the next track-list marker, searching from
            // the previous one, in artistIdx. The loop stops at -1, and the track id runs from
            // that index to the next double quote.
            while (HtmlScraper.indexAfterKeyword(artistIdx, results, AppConfig.trackListMarker.value).also { artistIdx = it } != -1) {
                val trackUrl = results.substring(artistIdx, results.indexOf("\"", artistIdx))
                var customImageUrl = ""

                val linksLocation = results.indexOf(AppConfig.trackLinkMarker.value, artistIdx)
                if (linksLocation != -1) {
                    customImageUrl = HtmlScraper.extractAfter(linksLocation, results, AppConfig.albumLinkMarker.value)
                    if (customImageUrl.contains("?")) {
                        // Query strings are cut off, so "a.jpg?sqp=1" keeps "a.jpg".
                        customImageUrl = customImageUrl.substring(0, customImageUrl.indexOf("?", 0))
                    }
                }

                val titleLocation = results.indexOf(AppConfig.trackTitleMarker.value, artistIdx)
                val rawTitle = HtmlScraper.extractBetween(results, titleLocation, AppConfig.getVideoListPath(), maxDistance = 248)
                // The pair's first value is used as the title and the second as the artist.
                val artistTrack = TextUtil.splitArtistTitle(rawTitle)
                val trackName = artistTrack.first
                var artist = artistTrack.second
                // Use the playlist description as fallback artist
                if (  artist.isEmpty()) artist = album.description

                // A missing or non-numeric duration falls back to 1, so "" or "3:05" both give 1L.
                val trackDuration = HtmlScraper.extractBetween(results, artistIdx, AppConfig.trackDurationMarker.value, AppConfig.getVideoListPath(), maxDistance = 240).toLongOrNull() ?: 1L

                val date = HtmlScraper.extractBetween(results, artistIdx, AppConfig.trackDateMarker.value, AppConfig.getLanguagePath(), maxDistance = 112)

                // The "Updated " prefix is removed so that parseTimeAgo receives only the relative
                // text.
                val json = date.replace("Updated ", "")
                val dateMilli = TimeUtils.parseTimeAgo(json)

                val newTrack = Track()
                newTrack.urlId = trackUrl
                newTrack.published = dateMilli
                newTrack.artist = TextUtil.stripHtml(artist)
                newTrack.title = TextUtil.stripHtml(trackName)
                newTrack.durationMs = trackDuration
                newTrack.durationText = trackDuration.toString()
                newTrack.coverArt = customImageUrl
                newTrack.provider = 2
                newTrack.providerId = trackUrl

                album.tracks.add(newTrack)
            }
            // Drop tracks with a duplicate url id
            val albumTracks = album.tracks
            // HashSet.add returns false for a urlId already seen, so later duplicates are skipped
            // while the original order is kept.
            val seen = HashSet<String>()
            val filteredAlbumTracks = ArrayList<Track>()
            for (albumTrack in albumTracks) {
                if (seen.add(albumTrack.urlId)) {
                    filteredAlbumTracks.add(albumTrack)
                }
            }
            album.tracks = filteredAlbumTracks
            album.channelId = album.providerId
    }
}
