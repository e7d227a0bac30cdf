/*
 * Loads a playlist's tracks against the app's main activity. A stored, unexpired playlist is read
 * from the database. Otherwise tracks are fetched by keyword and PlaylistRemoveLauncher runs with
 * the expiry flag. PlaylistTracksCoroutine wraps loadTracks so it can be passed as a block to
 * withContext.
 */
package app.playlist4

import app.support.AppUtils
import com.at.BaseApplication
import app.database.ops.PlaylistRemoveLauncher
import database.CopyToCacheTask
import database.IoDispatcher
import app.database.ops.TrackLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** [loadTracks] of [playlist] as a block for withContext (PlayerCommandHandler). */
class PlaylistTracksCoroutine(private val playlist: Playlist, continuation: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; only the captured playlist is used.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = loadTracks(playlist)
}

suspend fun loadTracks(

    playlist: Playlist,
) {
    // Nothing happens when there is no main activity or it is no longer alive.
    val activity = BaseApplication.mainActivity ?: return
    if (!AppUtils.isContextAlive(activity)) return

    val isOutdated =
        PlaylistHelper.isExpired(
            activity,
            playlist
        )
    if (
        playlist.id != -1L &&
        !isOutdated
    ) {
        withContext(
            IoDispatcher,
            CopyToCacheTask(
                TrackLoader(
                    activity,
                    playlist
                ),
                activity
            )
        )
        return
    }
    // A keyword without a space, such as "rock", goes through PlaylistHelper.fetchTracks in the
    // current context. One with a space, such as "rock ballads", goes through PlaylistLoader on
    // IO. Either result replaces the track list.
    if (
        !playlist.keyword.contains(
            " "
        )
    ) {
        playlist.tracks =
            PlaylistHelper.fetchTracks(
                activity,
                playlist.keyword
            )
    } else {
        playlist.tracks =
            withContext(Dispatchers.IO) {
                PlaylistLoader(activity, playlist.keyword).load()
            }
    }
    withContext(
        Dispatchers.IO,
        PlaylistRemoveLauncher(
            activity,
            playlist,
            isOutdated
        )
    )
}
