/*
 * Removes a playlist row after deleting those of its tracks that are not local paths and appear in
 * only one playlist entry.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase

/**
 * Deletes the non-local tracks that belong only to this playlist, then removes the `playlist` row.
 */
class DeletePlaylist(
    private val playlistId: Long,
) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        // Grouping by file_name with total = 1 keeps a remote file listed in two playlists (total
        // 2); the outer filter then picks those belonging to playlistId.
        database.execSQL(
            "delete from track where id in (select id from " +
                "(select t.id, pt.playlist_id, count(*) as total " +
                "from track t " +
                "inner join playlist_track pt on t.id = pt.track_id " +
                "inner join playlist p on p.id = pt.playlist_id " +
                "where t.file_name not like '/%' " +
                "group by t.file_name " +
                "having total = 1) where playlist_id = $playlistId)",
        )
        database.delete("playlist", "id=?", arrayOf(playlistId.toString()))
    }
}
