/*
 * Fills the given playlist object with its tracks through PlaylistStore.queryPlaylistTracks,
 * passing the string "asc".
 */
package app.database.ops

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.playlist4.Playlist

class SortedTrackLoader(private val context: Context, private val tracks: Playlist) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        PlaylistStore.queryPlaylistTracks(context, database, tracks, "asc")
    }
}
