package app.fetch

import android.content.Context
import app.playlist4.Playlist
import app.support.AppUtils2

/**
 * Loads the playlist page at a url and parses its tracks, title and cover (an empty playlist when the page gives none).
 */
object PlaylistFetcher {
    suspend fun fetch(context: Context, playlistUrl: String): Playlist {
        val playlist = Playlist()
        playlist.providerId = playlistUrl
        val source = AppUtils2.getCommonCatalog().requestAsync(context, playlistUrl, true, null)
        HtmlScraper.parsePlaylistPage(source, playlist)
        return playlist
    }
}
