package app.fetch

import android.content.Context
import app.artist.Track
import app.support.AppConfig
import app.support.TextUtil

/**
 * Builds a search query from a track's title and artist and fetches its result.
 */
suspend fun buildSearchQuery(context: Context, track: Track): String {
    // A blank title is replaced by "", and the artist is appended with a space, e.g. "Song" and
    // "Band" give "Song Band". If both are blank, the query is "".
    var title = track.title
    val artist = track.artist
    if (title.isBlank()) {
        title = ""
    }
    var query = title
    if (!artist.isBlank()) {
        query = query + " " + artist
    }
    val url = String.format(AppConfig.getPlaylistBasePath(), TextUtil.urlEncodeKeyword(query))
    return TrackParser.fetchResponseText(context, url)
}
