/*
 * Adds every track whose file name starts with a prefix to a playlist, then rebuilds its track
 * count from the joined rows.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.support.TextUtil

class AddTracksByFilePrefix(
    private val playlistId: Long,
    private val filePrefix: String,
) : suspend (SQLiteDatabase) -> Unit {
    /**
     * The pattern is the output of TextUtil.escapeLike followed by %. The escape clause makes
     * backslash the LIKE escape character, so only names beginning with the prefix match.
     */
    override suspend fun invoke(db: SQLiteDatabase) {
        // insert the playlist tracks
        db.execSQL(
            "insert into playlist_track (playlist_id, track_id) select $playlistId, id from track where file_name like ? escape '\\'",
            arrayOf<Any>(TextUtil.escapeLike(filePrefix) + "%")
        )

        // update the track count
        db.execSQL("update playlist set track_count = (select count(*) from track inner join playlist_track on track.id = playlist_track.track_id where playlist_track.playlist_id = $playlistId) where id = $playlistId")
    }
}
