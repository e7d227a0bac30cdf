package app.fetch

import android.content.Context
import app.artist.Track
import app.support.AppConfig
import app.support.TextUtil

/**
 * StreamUrlResolver
 * Resolves the response text for a track: ids prefixed with "r_" are returned directly,
 * otherwise the stream endpoint for the parsed id is tried first, falling back to a
 * lookup by artist or title.
 */
class StreamUrlResolver(private val context: Context, private val track: Track) {

    /**
     * Ids with the "r_" prefix are answered locally: the id minus "r_" is returned and no request
     * is made.
     */
    suspend fun resolve(): String {
        if (track.providerId.startsWith("r_")) {
            return track.providerId.removePrefix("r_")
        }

        val title = track.title
        var artist = track.artist
        if (artist.isBlank()) {
            artist = TextUtil.getFirstSegment(track.description)
        }
        // Plain ids skip parsing and keep this default value.
        var artistTitle = ArtistTitle()
        if (!TrackParser.isPlainId(track.providerId)) {
            artistTitle = TrackParser.parseArtistTitle(track.providerId)
        }
        val singleArtist = artistTitle.artist
        // A null or blank stream id (the artist part) selects the playlist-path lookup instead
        // of the stream endpoint.
        val isMultiArtist = (singleArtist == null || singleArtist.isBlank())
        if (isMultiArtist) {

            // Query by artist when there is one, otherwise by title.
            var streamDisplay = if (artist.isBlank()) title else artist
            var res = TrackParser.fetchResponseTextAsync(context, AppConfig.getPlaylistBasePath() + TextUtil.urlEncodeKeyword(streamDisplay))

            // Nothing found by artist: retry by title
            return if (res.isEmpty() && !artist.isBlank() && !title.isBlank()) {
                // The retry runs only when the first query used the artist. If the artist was
                // blank, the first query already used the title.
                res = TrackParser.fetchResponseTextAsync(context, AppConfig.getPlaylistBasePath() + TextUtil.urlEncodeKeyword(title))
                res
            } else res
        }

        // The stream endpoint comes first. An empty answer falls through to the playlist-path
        // lookup by the parsed query.
        val res = TrackParser.fetchResponseTextAsync(context, AppConfig.streamBaseUrl + TextUtil.urlEncodeKeyword(artistTitle.artist))
        if (res.isNotEmpty()) {
            return res
        }

        val streamDisplay = AppConfig.getPlaylistBasePath() + TextUtil.urlEncodeKeyword(artistTitle.title)
        return TrackParser.fetchResponseTextAsync(context, streamDisplay)
    }
}
