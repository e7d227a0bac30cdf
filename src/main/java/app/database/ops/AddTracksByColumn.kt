/*
 * Adds every track whose named column equals a value to one playlist, then recounts that playlist.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase

class AddTracksByColumn(
    private val playlistId: Long,
    /** Track column to match.  */
    private val column: String,
    private val value: String,
) : suspend (SQLiteDatabase) -> Unit {
    /**
     * The column name is spliced into the SQL text, while the value is bound as a parameter. The
     * count is rebuilt from all joined rows, so tracks added earlier are included.
     */
    override suspend fun invoke(db: SQLiteDatabase) {
        // insert the playlist tracks
        db.execSQL(
            "insert into playlist_track (playlist_id, track_id) select $playlistId, id from track where $column = ?",
            arrayOf<Any>(value)
        )

        // update the track count
        db.execSQL("update playlist set track_count = (select count(*) from track inner join playlist_track on track.id = playlist_track.track_id where playlist_track.playlist_id = $playlistId) where id = $playlistId")
    }
}
