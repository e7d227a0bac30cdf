/*
 * Decides whether a playlist is refreshed from the network or served from the local database. An
 * expired playlist, or one with id -1, is loaded through PlaylistTrackLoader on the IO dispatcher,
 * and PlaylistRemoveLauncher then runs with the expiry flag only if tracks arrived. Otherwise the
 * stored tracks are copied into the cache, and the stored continuation is read back onto the
 * playlist.
 */
package app.fetch

import android.content.Context
import database.IoDispatcher
import kotlinx.coroutines.withContext
import app.playlist4.Playlist
import app.playlist4.PlaylistHelper
import app.database.ops.PlaylistRemoveLauncher
import app.database.ops.TrackLoader
import app.database.ops.PlaylistContinuationQuery
import com.at.BaseApplication
import database.CopyToCacheTask
import database.DatabaseReadCoroutine

internal class CacheRefreshTask(
  private val context: Context,
  private val playlist: Playlist,
) {

  suspend fun run() {
    val isExpired = PlaylistHelper.isExpired(context, playlist)

    // Skip loading from cache if it's a brand new playlist
    // or is expired
    val reloadPlaylist = isExpired || playlist.id == -1L
    if (reloadPlaylist) {
      withContext(IoDispatcher) {
        // With no main activity nothing is loaded, and the hasTracks check below then decides
        // whether the database step runs.
        BaseApplication.mainActivity?.let { PlaylistTrackLoader(it, playlist).load() }
      }
      // An empty load skips the database step entirely.
      if (playlist.hasTracks()) {
        withContext(
          IoDispatcher,
          PlaylistRemoveLauncher(context, playlist, isExpired),
        )
      }
    } else {
      val trackLoader = TrackLoader(
        context,
        playlist,
      )
      withContext(
        IoDispatcher,
        CopyToCacheTask(trackLoader, context),
      )
      // This runs only after the cache copy has finished, and it replaces playlist.continuation
      // with whatever the query returns for this id.
      val continuation = withContext(
        IoDispatcher,
        DatabaseReadCoroutine(PlaylistContinuationQuery(playlist.id), context, ""),
      )
      playlist.continuation = continuation
    }
  }
}
