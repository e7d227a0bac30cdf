/*
 * Fills in a missing id, type and retention, then takes one of two paths. A new or expired
 * playlist has its track list reset and rebuilt from catalog data loaded for the token. Any other
 * playlist gets its tracks from the database, filtered when sortOrder is nonzero. After a
 * download, a nonempty catalogResponse together with a continuation causes one more refresh;
 * otherwise an empty track list is reported.
 */
package app.fetch

import android.content.Context
import app.artist.Track
import app.database.ops.PlaylistIdForChannel
import app.database.ops.PlaylistRemoveLauncher
import app.database.ops.TrackLoader
import app.main.handlers.CrashReporter
import app.main.handlers.MusicUtils
import app.playlist4.Playlist
import app.playlist4.PlaylistHelper
import app.support.AppUtils
import app.support.AppUtils2
import app.ui.DialogUtils
import database.CopyToCacheTask
import database.DatabaseReadCoroutine
import database.IoDispatcher
import java.io.ByteArrayInputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PlaylistRefresher(
    playlist: Playlist,
    context: Context,
    token: String,
    catalogResponse: String,
) {
    // Same lookup as PlaylistLoader, skipped when the caller has already resolved an id.
    if (playlist.id == -1L) {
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
    }
    // Unset values (-1) get their defaults here, before isExpired reads the playlist.
    if (playlist.type == -1) {
        playlist.type = 1
    }
    if (playlist.retentionMs == -1L) {
        playlist.retentionMs = 39600000L
    }
    val needsRefresh = PlaylistHelper.isExpired(context, playlist)
    if (playlist.id == -1L || needsRefresh) {
        // A failed or empty download therefore leaves only what parsing added, not the old tracks.
        playlist.tracks = ArrayList()
        try {
            val responseData = AppUtils2.getCommonCatalog().load(token)

            if (responseData.isNotEmpty()){
                // The stored payload is obfuscated with the app key
                AppUtils.xorInPlace(responseData, AppUtils.keyLazy.value)

                val decodedString = AppUtils2.gunzipToString(responseData)

                val inputStream = ByteArrayInputStream(decodedString.toByteArray(Charsets.UTF_8))
                inputStream.use {
                    MediaParser.parseTsvPlaylist(it, playlist)
                }

                // Stores the same encoded token form that PlaylistIdForChannel is queried with.
                playlist.channelId = AppUtils.encodeSecret(token.toByteArray(Charsets.UTF_8))
            }
        } catch (e: Exception) {
            // Failures while loading, decoding or parsing are recorded and swallowed, and the
            // steps below still run.
            CrashReporter.recordException(e)
        }
        // This runs even after a failure; needsRefresh is false only when the branch was entered
        // because the id is -1.
        withContext(Dispatchers.IO, PlaylistRemoveLauncher(context, playlist, needsRefresh))
    } else {
        // Not expired: tracks come from the database, are filtered when sortOrder is nonzero, and
        // no continuation is fetched.
        withContext(IoDispatcher, CopyToCacheTask(TrackLoader(context, playlist), context))
        if (playlist.sortOrder != 0) {
            val filtered =
                MusicUtils.filterTracksByMode(playlist.sortOrder, playlist.tracks) as Collection<Track>
            playlist.tracks = ArrayList<Track>(filtered)
        }
        return
    }
    
    // Fetch the next page when a continuation token was supplied
    if (catalogResponse.length > 0 && playlist.hasContinuation()) {
        // The nested call gets catalogResponse as its token and an empty string of its own, so its
        // check above fails and the chain stops after one extra page.
        withContext(Dispatchers.IO) {
            PlaylistRefresher(playlist, context, catalogResponse, "")
        }
    } else if (playlist.tracks.isEmpty()) {
        DialogUtils.reportAndNotify()
    }
}
