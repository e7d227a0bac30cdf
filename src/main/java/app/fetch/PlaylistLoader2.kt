/*
 * A single shared instance, reached through instance because the constructor is private. It loads
 * a playlist page from baseUrl plus permalink and parses it into the playlist. When tracks are
 * found, it shuffles them, applies the continuation and poster when these are non-empty, takes the
 * cover from the first track, and runs PlaylistRemoveLauncher with the expiry flag.
 */
package app.fetch

import android.content.Context
import database.IoDispatcher
import kotlinx.coroutines.withContext
import app.playlist4.Playlist
import app.database.ops.PlaylistRemoveLauncher
import app.support.AppConfig
import app.support.AppUtils2

class PlaylistLoader2 private constructor() {

  suspend fun loadPlaylist(
    context: Context,
    playlist: Playlist,
    permalink: String,
    continuation: String,
    isExpired: Boolean,
    posterUrl: String,
  ) {
    val url = AppConfig.baseUrl.value +
      permalink

    val request = HtmlScraper.buildPlainRequest(url)
    val result = AppUtils2.getCommonCatalog().requestAsync(
      context,
      url,
      false,
      request,
    )
    HtmlScraper.parsePlaylistPage(result, playlist)

    // If parsing yields no tracks, the playlist is left as the parser set it and no database step
    // runs.
    if (playlist.hasTracks()) {
      // An empty continuation keeps whatever value the parser set.
      if (continuation.isNotEmpty()) {
        playlist.continuation = continuation
      }
      // The shuffle works on a new list, so the list the playlist held before is not reordered in
      // place.
      val tracks2 = ArrayList(playlist.tracks.toMutableList())
      tracks2.shuffle()
      playlist.tracks = tracks2

      // Set cover art
      if (playlist.tracks.isNotEmpty()) {
        // Taken after the shuffle, so the cover can differ from one load to the next.
        playlist.coverArt =
          playlist.tracks[0].coverArt
      }
      if (posterUrl.isNotEmpty()) {
        playlist.posterUrl = posterUrl
      }
      withContext(
        IoDispatcher,
        PlaylistRemoveLauncher(context, playlist, isExpired),
      )
    }
  }

  companion object {
    val instance: PlaylistLoader2 = PlaylistLoader2()

    /**
     * Each lazy value is computed once, on first read.
     */
    val fallbackUrl: Lazy<String> = lazy {
      AppConfig.getDefaultBaseUrl()
    }

    val searchUrlFormat: Lazy<String> = lazy {
      "${AppConfig.getDefaultApiBaseUrl()}/x/rariest~"
    }

    /**
     * Reading this also initialises fallbackUrl.
     */
    val lazyDefault: Lazy<String> = lazy {
      fallbackUrl.value
    }
  }
}
