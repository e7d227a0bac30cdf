package app.database.ops

import android.database.sqlite.SQLiteDatabase

/**
 * The time the playlist row was last saved (modified_date), which its cache expiry is measured
 * from; 0 when there is no such row.
 */
class TimestampRequest(private val playlistId: Long) : DatabaseOperation<Long> {
    override suspend fun invoke(database: SQLiteDatabase): Long {
        database.rawQuery("select modified_date from playlist where id = ?", arrayOf(playlistId.toString()))?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getLong(0)
        }
        return 0L
    }
}
