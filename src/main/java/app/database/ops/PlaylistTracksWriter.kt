/*
 * Replaces the stored tracks under the playlist's id with its in-memory track list.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.playlist4.Playlist

class PlaylistTracksWriter(
    private val playlist: Playlist
) : suspend (SQLiteDatabase) -> Unit {

    override suspend fun invoke(db: SQLiteDatabase) {
        PlaylistStore.replacePlaylistTracks(db, playlist.id, playlist.tracks)
    }
}
