package app.database.ops

import android.database.sqlite.SQLiteDatabase

/**
 * The continuation stored with the playlist row, read back when a cached playlist that has not
 * expired is loaded; "" when there is no such row.
 */
class PlaylistContinuationQuery(private val playlistId: Long) : DatabaseOperation<String> {
    override suspend fun invoke(database: SQLiteDatabase): String {
        database.rawQuery("select continuation from playlist where id = ?", arrayOf(playlistId.toString()))?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getString(0) ?: ""
        }
        return ""
    }
}
