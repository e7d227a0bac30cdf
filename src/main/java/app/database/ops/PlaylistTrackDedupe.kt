/*
 * Removes duplicate track links from one playlist and then recounts its tracks.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase

class PlaylistTrackDedupe(private val playlistId: Long) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        // Keeps the smallest rowid per track_id, so three links to one track become one.
        database.execSQL("delete from playlist_track where playlist_id = $playlistId and rowid not in (select min(rowid) from playlist_track where playlist_id = $playlistId group by track_id);")
        // The inner join counts only links whose track row exists.
        database.execSQL("update playlist set track_count = (select count(*) from track inner join playlist_track on track.id = playlist_track.track_id where playlist_track.playlist_id = $playlistId ) where id = $playlistId")
    }
}
