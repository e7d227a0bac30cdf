/*
 * Writes a duration text to one track. The text is a bound argument, while the numeric id is
 * written into the statement.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase

class TrackDurationUpdater(private val trackId: Long, private val duration: String): suspend (SQLiteDatabase) -> Unit {
    override suspend operator fun invoke(transaction: SQLiteDatabase) {
        transaction.execSQL("update track set duration_text = ? where track.id = $trackId", arrayOf<Any>(duration))
    }
}
