/*
 * Fills the two static maps in ArtworkUrls once, from two catalog feeds. The genre feed fills
 * cache and the second feed fills labelCache, each keyed by track title with its prefix stripped
 * and mapped to cover art. Both maps are replaced before any fetch.
 */
package app.fetch

import database.IoDispatcher
import kotlinx.coroutines.withContext
import app.playlist4.Playlist
import app.support.AppConfig
import com.at.MainActivity

internal class GenreLoadTask(private val activity: MainActivity) {

  suspend fun run() {
    // Only cache is checked, so if the first feed yields no tracks, the next call fetches both
    // feeds again.
    if (ArtworkUrls.cache.isNotEmpty()) {
      return
    }
    ArtworkUrls.cache = HashMap()
    ArtworkUrls.labelCache = HashMap()
    val playlist = Playlist()
    // Seven days in milliseconds: 1000 × 60 × 60 × 24 × 7 = 604,800,000.
    playlist.retentionMs = 1000L * 60 * 60 * 24 * 7

    // Genres
    val url = AppConfig.getApiBaseUrl() + "/g/j/rKn"
    withContext(IoDispatcher) {
      PlaylistRefresher(playlist, activity, url, "")
    }
    for (track in playlist.tracks) {
      // A title such as "tr.code.genre.rock" becomes the key "rock".
      ArtworkUrls.cache.put(
        track.title!!.replace("tr.code.genre.", ""),
        track.coverArt,
      )
    }

    val playlist2 = Playlist()
    playlist2.retentionMs = 1000L * 60 * 60 * 24 * 7
    withContext(IoDispatcher) {
      PlaylistRefresher(
        playlist2,
        activity,
        AppConfig.getApiBaseUrl() + "/g/j/jar/rKn",
        "",
      )
    }
    for (track in playlist2.tracks) {
      // Unlike the first loop, a null track, title or cover art becomes an empty string here.
      ArtworkUrls.labelCache.put(
        track?.title?.replace("tr.code.genre.", "") ?: "",
        track?.coverArt ?: "",
      )
    }
  }
}
