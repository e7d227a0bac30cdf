/*
 * Saves the playlist's tracks by passing the context, database, playlist and markWhole flag
 * straight to PlaylistStore.savePlaylistTracks.
 */
package app.database.ops

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.playlist4.Playlist

class ReloadPlaylistTracks(
    private val context: Context,
    private val playlist: Playlist,
    private val markWhole: Boolean,
) : suspend (SQLiteDatabase) -> Unit {
    override suspend fun invoke(db: SQLiteDatabase) {
        PlaylistStore.savePlaylistTracks(context, db, playlist, markWhole)
    }
}
