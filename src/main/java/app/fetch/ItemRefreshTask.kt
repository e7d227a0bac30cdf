/*
 * Loads one playlist either from the database or from the site. A saved (id not -1) and unexpired
 * playlist is copied into the cache. Any other playlist goes to PlaylistLoader2, which receives
 * the playlist's own permalink as the path and this task's permalink as the continuation.
 */
package app.fetch

import android.content.Context
import kotlinx.coroutines.withContext
import app.playlist4.Playlist
import app.playlist4.PlaylistHelper
import app.database.ops.TrackLoader
import database.CopyToCacheTask
import database.IoDispatcher as DatabaseIoDispatcher

internal class ItemRefreshTask(
  private val context: Context,
  private val permalink: String,
  private val playlist: Playlist,
) {

  suspend fun run() {
    val isExpired = PlaylistHelper.isExpired(context, playlist)
    if (playlist.id != -1L && !isExpired) {
      val trackLoader = TrackLoader(
        context,
        playlist,
      )
      withContext(
        DatabaseIoDispatcher,
        CopyToCacheTask(trackLoader, context),
      )
    } else {
      PlaylistLoader2.instance.loadPlaylist(
        context,
        playlist,
        playlist.permalink,
        permalink,
        isExpired,
        "",
      )
    }
  }
}
