/*
 * Returns every track row whose file_name starts with a slash and whose provider is not 50, with
 * one MediaTrack built from each cursor row.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.main.handlers.CrashReporter
import app.playlist2.MediaTrack

class LocalTracksQuery : suspend (SQLiteDatabase) -> ArrayList<MediaTrack> {

    override suspend fun invoke(db: SQLiteDatabase): ArrayList<MediaTrack> {
        val results = ArrayList<MediaTrack>()

        // Any exception is reported and swallowed, so the caller gets the tracks read so far,
        // possibly none.
        try {
            val sql = "select * from track where file_name like '/%' and provider != 50"
            // use closes the cursor even if building a MediaTrack throws.
            db.rawQuery(sql, null).use { cursor ->
                while (cursor.moveToNext()) {
                    val track = MediaTrack(cursor)
                    results.add(track)
                }
            }
        } catch (e: Exception) {
            CrashReporter.recordException(e, emptyArray<Array<String>>())
        }

        return results
    }
}
