/*
 * Wraps a playlist as a DatabaseOperation; invoking it passes the playlist and the given database
 * to the store's save call.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.playlist4.Playlist

/**
 * Saves the given [Playlist] through [PlaylistStore.savePlaylist].
 */
class RefreshPlaylist(
    private val playlist: Playlist,
) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        PlaylistStore.savePlaylist(database, playlist)
    }
}
