/*
 * Sets download_status to the text '2' on the one track whose id is written into the statement.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase

class MarkTrackDownloaded(private val trackId: Long): suspend (SQLiteDatabase) -> Unit {
    override suspend operator fun invoke(transaction: SQLiteDatabase) {
        transaction.execSQL("update track set download_status = '2' where track.id = $trackId")
    }
}
