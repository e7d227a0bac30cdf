/*
 * Fills the given playlist with a channel's tracks, choosing between the database and the network.
 * The track's urlId finds a stored playlist id. A stored, fresh playlist loads from the database.
 * A stored playlist that has expired, or an unknown one, loads through AlbumListLoader. After a
 * network load that yields tracks, PlaylistRemoveLauncher runs, with deleteFirst set only when a
 * stored row existed. All data is written into the playlist object the caller passed in.
 */
package app.playlist4

import android.content.Context
import com.at.BaseApplication
import database.CopyToCacheTask
import database.DatabaseReadCoroutine
import database.IoDispatcher
import app.database.ops.PlaylistIdForChannel
import app.database.ops.PlaylistRemoveLauncher
import app.database.ops.TrackLoader
import app.fetch.AlbumListLoader
import app.artist.Track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class PlaylistRefresher(
    private val track: Track,
    private val context: Context,
    private val playlist: Playlist,
) {
    suspend fun refresh() {
        val urlId = track.urlId

        // A blank urlId skips the lookup, and a failed lookup also yields -1, so -1 always means
        // "not stored".
        var playlistId =  if (!urlId.isBlank()) {
            withContext(
                IoDispatcher,
                DatabaseReadCoroutine(
                    operation = PlaylistIdForChannel(urlId, Ref.LongRef().apply {
                        element = -1L
                    }),
                    context = context,
                    defaultValue = -1L
                )
            )
        } else {
            -1L
        }

        playlist.id = playlistId

        var shouldDeleteAfterCommit = false
        var shouldRemoveAfterCommit = false

        // Cached tracks stay valid for 11 hours
        playlist.retentionMs = 39600000L

        if (playlistId != -1L) {
            val isExpired = PlaylistHelper.isExpired(
                context = context,
                playlist = playlist
            )

            if (isExpired) {
                withContext(
                    context = Dispatchers.IO,
                    block = AlbumListLoader(
                        album = playlist,
                        track = track,
                        activity = BaseApplication.mainActivity
                    )
                )

                // The stored id is set again after the load, so PlaylistRemoveLauncher works on
                // the existing row.
                playlist.id = playlistId

                // deleteFirst is set only on this path, where a stored row already exists. When
                // the refetch brings no tracks, nothing is written.
                if (playlist.hasTracks()) {
                    shouldDeleteAfterCommit = true
                    shouldRemoveAfterCommit = true
                }
            } else {
                // The playlist is still fresh, so its tracks are loaded from the database instead
                // of the network.
                withContext(
                    context = IoDispatcher,
                    block = CopyToCacheTask(
                        operation = TrackLoader(
                            context = context,
                            tracks = playlist
                        ),
                        context = context
                    )
                )
            }
        } else {
            withContext(
                context = Dispatchers.IO,
                block = AlbumListLoader(
                    album = playlist,
                    track = track,
                    activity = BaseApplication.mainActivity
                )
            )

            if (playlist.hasTracks()) {
                shouldRemoveAfterCommit = true
            }
        }

        // Set before PlaylistRemoveLauncher runs, so the value is present on the playlist it
        // receives.
        playlist.continuation = "end"

        if (shouldRemoveAfterCommit) {
            withContext(
                context = Dispatchers.IO,
                block = PlaylistRemoveLauncher(
                    context = context,
                    playlist = playlist,
                    deleteFirst = shouldDeleteAfterCommit
                )
            )
        }
    }
}
