/*
 * Stores a new file name on one track, passing the name as a bound argument and the id inline.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase


class TrackFileNameUpdater(private val trackId: Long, private val fileName: String): suspend (SQLiteDatabase) -> Unit {
    override suspend operator fun invoke(transaction: SQLiteDatabase) {
        transaction.execSQL("update track set file_name = ? where track.id = $trackId", arrayOf<Any>(fileName))
    }
}
