/*
 * Resolves a keyword playlist. It encodes the keyword, looks up a stored playlist id for it, and
 * loads tracks from the database when one is found and not expired. Otherwise it loads through
 * HearthisLoader on IO, sets type 140 and runs PlaylistRemoveLauncher. The playlist is mutated in
 * place throughout.
 */
package app.playlist4

import android.content.Context
import app.database.ops.PlaylistIdForChannel
import app.database.ops.PlaylistRemoveLauncher
import app.database.ops.TrackLoader
import app.fetch.HearthisLoader
import app.support.AppUtils
import database.CopyToCacheTask
import database.DatabaseReadCoroutine
import database.IoDispatcher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun hashPlaylist(
    playlist: Playlist,
    context: Context,
) {
    val key =
        playlist.keyword
    // With a blank keyword nothing is looked up and the playlist is left untouched.
    if (
        key.isBlank()
    ) return
    // The encoded bytes of the keyword, not the keyword itself, are the name searched in the
    // database.
    val keyName =
        AppUtils.encodeSecret(
            key.toByteArray()
        )
    val foundId = Ref.LongRef()
    foundId.element = -1L
    // Looks up a stored playlist id for the key, -1 when there is none
    val remotePlaylistId: Long = withContext(
        IoDispatcher,
        DatabaseReadCoroutine(
            PlaylistIdForChannel(
                keyName,
                foundId
            ),
            context,
            -1L
        )
    )
    // Type is set to 1 before isExpired, so the expiry check sees that type.
    playlist.type = 1
    val isOutdated =
        PlaylistHelper.isExpired(
            context,
            playlist
        )
    if (
        remotePlaylistId != -1L &&
        !isOutdated
    ) {
        // Adopting the stored id makes TrackLoader read that row's tracks into this playlist.
        playlist.id =
            remotePlaylistId
        withContext(
            IoDispatcher,
            CopyToCacheTask(
                TrackLoader(
                    context,
                    playlist
                ),
                context
            )
        )
        return
    }
    withContext(Dispatchers.IO) {
        HearthisLoader(
            context,
            key,
            playlist
        ).load()
    }
    // The type changes to 140 only on the fetch path, after loading and before
    // PlaylistRemoveLauncher sees the playlist.
    playlist.type = 140
    withContext(
        Dispatchers.IO,
        PlaylistRemoveLauncher(
            context,
            playlist,
            isOutdated
        )
    )
}
