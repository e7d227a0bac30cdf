/*
 * Fills the given playlist with the tracks of the row's artist (type 4), album (type 3) or, for
 * any other type, genre. The lowercase title is the match key, and the query runs through
 * CopyToCacheTask on the IO dispatcher.
 */
package app.media.list

import app.database.ops.AlbumTracksQuery
import app.database.ops.QueryTracksByArtist
import app.database.ops.TracksByGenreQuery
import app.playlist4.Playlist
import database.CopyToCacheTask
import database.IoDispatcher
import kotlinx.coroutines.withContext

suspend fun saveTrackTag(adapter: MediaListAdapter, position: Int, playlist: Playlist?) {
    val fragment = adapter.fragment
    // If the fragment has no context, for example after it is detached, nothing is queried.
    val context = fragment.context ?: return
    val keyword: String = adapter.getLowercaseTitle(position)
    when (adapter.type) {
        4 -> {
            // A null playlist returns here before the operation is built; every branch does the
            // same check, so no query runs without a target.
            val operation = QueryTracksByArtist(keyword, playlist ?: return)
            withContext(IoDispatcher.instance, CopyToCacheTask(operation, context))
        }

        3 -> {
            val operation = AlbumTracksQuery(keyword, playlist ?: return)
            withContext(IoDispatcher.instance, CopyToCacheTask(operation, context))
        }

        else -> {
            val operation = TracksByGenreQuery(keyword, playlist ?: return)
            withContext(IoDispatcher.instance, CopyToCacheTask(operation, context))
        }
    }
}
