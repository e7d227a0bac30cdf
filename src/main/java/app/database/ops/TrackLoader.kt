/*
 * Loads tracks into the given playlist object through PlaylistStore.loadPlaylistTracks and returns
 * nothing itself.
 */
package app.database.ops

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.playlist4.Playlist

class TrackLoader(private val context: Context, private val tracks: Playlist) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        PlaylistStore.loadPlaylistTracks(context, database, tracks)
    }
}
