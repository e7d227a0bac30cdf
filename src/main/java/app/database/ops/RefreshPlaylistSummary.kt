package app.database.ops

import android.database.sqlite.SQLiteDatabase

/**
 * Copies the source playlist's tracks into the target, then sets the target's cover art and track
 * count.
 */
class RefreshPlaylistSummary(
    /** Target playlist id; -1 selects the last inserted playlist for the track count update.  */
    private val playlistId: Long,
    private val sourcePlaylistId: Long,
) : suspend (SQLiteDatabase) -> Unit {
    override suspend fun invoke(db: SQLiteDatabase) {
        // -------------------------- build the playlist ------------------------------
        db.execSQL(
            """
                insert into playlist_track (playlist_id, track_id) 
                    select $playlistId, track.id from playlist
                        inner join playlist_track pt1 on playlist.id = pt1.playlist_id
                        inner join track on track.id = pt1.track_id
                        where pt1.playlist_id =  $sourcePlaylistId
            """.trimIndent()
        )

        // Cover art comes from the target's lowest-id playlist_track row, which is the earliest
        // inserted one. It is null when the target has no tracks.
        db.execSQL(
            """
            update playlist
            set cover_art = (
                select track.coverart_path
                from track
                inner join playlist_track on track.id = playlist_track.track_id
                where playlist_track.playlist_id = playlist.id
                order by playlist_track.id asc
                limit 1
            )
            where id = $playlistId
        """.trimIndent()
        )

        // update the track count
        val scalarValue =
            if (playlistId == -1L) "(select seq from sqlite_sequence where name = 'playlist')" else "$playlistId"

        // The count is taken for the updated row. A target id of -1 makes the playlist whose id is
        // the last sqlite_sequence value for playlist the updated row.
        db.execSQL(
            """
            update playlist
            set track_count = (
                select count(*) from track
                    inner join playlist_track on track.id = playlist_track.track_id
                        where playlist_track.playlist_id =
                            $scalarValue
            )
            where id = $scalarValue
        """.trimIndent()
        )
    }
}
