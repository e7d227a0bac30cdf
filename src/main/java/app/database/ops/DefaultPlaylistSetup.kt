/*
 * Finds the id of the playlist whose type is 14 and deletes that playlist through PlaylistStore,
 * using the given context.
 */
package app.database.ops

import android.content.Context
import android.database.sqlite.SQLiteDatabase

class DefaultPlaylistSetup(private val context: Context) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        val playlistId = PlaylistStore.findPlaylistIdByType(database, 14)
        PlaylistStore.deletePlaylist(context, database, playlistId)
    }
}
