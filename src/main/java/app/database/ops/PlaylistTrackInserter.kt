/*
 * Saves the playlist and inserts its tracks without an existing check, then adds a playlist_track
 * row linking each track to the playlist.
 */
package app.database.ops

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.playlist4.Playlist

class PlaylistTrackInserter(
    private val playlist: Playlist
) : suspend (SQLiteDatabase) -> Unit {

    override suspend fun invoke(db: SQLiteDatabase) {
        // playlist.id and track ids are read after these two calls, so the links use whatever ids
        // those calls leave.
        PlaylistStore.savePlaylist(db, playlist)
        PlaylistStore.insertTracks(db, playlist.tracks, checkExisting = false)

        playlist.tracks.forEach { track ->
            val playlistId = playlist.id
            // Tracks whose id is still -1 get no link row.
            if (track.id != -1L) {
                val values = ContentValues().apply {
                    put("track_id", track.id)
                    put("playlist_id", playlistId)
                }
                db.insert("playlist_track", null, values)
            }
        }
    }
}
