/*
 * Stores the sort order on the playlist, runs a cache-copy task over a library track query on the
 * IO dispatcher, then, for types 1 and 2 only, replaces the tracks with a
 * MusicUtils.filterTracksByMode copy.
 */
package app.artist

import android.content.Context
import app.database.ops.LibraryTracksQuery
import database.CopyToCacheTask
import database.IoDispatcher
import kotlinx.coroutines.withContext
import app.main.handlers.MusicUtils
import app.playlist4.Playlist

suspend fun sortTracksJob(
    pl: Playlist,
    type: Int,
    context: Context,
    useCache: Boolean
): Playlist {
    pl.sortOrder = type
    withContext(IoDispatcher, CopyToCacheTask(LibraryTracksQuery(useCache, pl), context))
    if (type == 1 || type == 2) pl.tracks = ArrayList(MusicUtils.filterTracksByMode(type, pl.tracks))
    return pl
}
