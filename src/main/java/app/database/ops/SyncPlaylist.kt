/*
 * Wraps a context and a playlist as a DatabaseOperation; invoking it hands both, with the given
 * database, to the store's default-playlist loader.
 */
package app.database.ops

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.playlist4.Playlist

/**
 * Loads the given [Playlist] through [PlaylistStore.loadDefaultPlaylist].
 */
class SyncPlaylist(
    private val context: Context,
    private val playlist: Playlist,
) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        PlaylistStore.loadDefaultPlaylist(context, database, playlist)
    }
}
