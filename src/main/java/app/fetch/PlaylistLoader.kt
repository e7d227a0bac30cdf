/*
 * Looks up the playlist's stored id by its encoded token, then refreshes it through
 * PlaylistRefresher on the IO dispatcher. A default bookmark is applied afterwards, but only when
 * that lookup found no id.
 */
package app.fetch

import android.content.Context
import app.database.ops.PlaylistIdForChannel
import app.database.ops.PlaylistStore
import app.playlist4.Playlist
import app.support.AppUtils
import database.DatabaseReadCoroutine
import database.IoDispatcher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PlaylistLoader(
    context: Context,
    token: String,
    playlist: Playlist,
) {
    var isNewPlaylist = false

    val encodedToken = AppUtils.encodeSecret(token.toByteArray(Charsets.UTF_8))
    val cachedId = Ref.LongRef()
    cachedId.element = -1L
    playlist.id = (withContext(
        IoDispatcher,
        DatabaseReadCoroutine(
            PlaylistIdForChannel(encodedToken, cachedId),
            context,
            -1L,
        ),
    ) as Number).toLong()

    // The flag is taken before the refresh, because PlaylistRefresher may assign an id and the
    // bookmark must still follow this lookup's result.
    if (playlist.id == -1L) {
        isNewPlaylist = true
    }
    withContext(Dispatchers.IO) {
        PlaylistRefresher(playlist, context, token, "")
    }
    if (isNewPlaylist) {
        PlaylistStore.applyDefaultBookmark(context, playlist)
    }
}
