package app.database.ops

import android.database.sqlite.SQLiteDatabase

/**
 * Creates a playlist row with the given name.
 *
 *  Wraps [PlaylistStore.createPlaylist].
 */
class CreatePlaylist(
    private val playlistName: String,
) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        PlaylistStore.createPlaylist(database, playlistName)
    }
}
