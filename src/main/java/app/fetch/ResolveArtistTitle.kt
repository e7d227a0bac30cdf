package app.fetch

import android.content.Context
import app.artist.Track
import app.support.AppConfig
import app.support.TextUtil

/**
 * Fetches a result by the artist parsed from the track's provider ID, or falls back to the title.
 */
suspend fun resolveArtistTitle(context: Context, track: Track): String {
    // The provider id is split on "_". The artist search is tried first, then the title against
    // the playlist base path. The result is "" when neither gives one.
    val info = TrackParser.parseArtistTitle(track.providerId)
    var url = ""
    val artist = info.artist
    if (artist != null && !artist.isBlank()) {
        val searchUrl = String.format(AppConfig.artistSearchFormat.value, TextUtil.urlEncodeKeyword(artist))
        url = TrackParser.fetchResponseText(context, searchUrl)
    }
    if (url.length != 0) {
        return url
    }
    val title = info.title
    // With no title to fall back on, the empty result from the artist step is returned.
    if (title == null || title.isBlank()) {
        return url
    }
    val basePath = AppConfig.getPlaylistBasePath()
    url = String.format(basePath, TextUtil.urlEncodeKeyword(title))
    return TrackParser.fetchResponseText(context, url)
}
