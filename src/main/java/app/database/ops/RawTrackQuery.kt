/*
 * Runs caller-supplied SQL and appends one TrackSummary per row to the caller's list. That same
 * list is returned, so any entries it already held are kept.
 */
package app.database.ops

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class RawTrackQuery(
    private val sql: String,
    private val rows: ArrayList<app.database.TrackSummary>
) : DatabaseOperation<ArrayList<app.database.TrackSummary>> {
    override suspend fun invoke(database: SQLiteDatabase): ArrayList<app.database.TrackSummary> {
        var cursor: Cursor? = null
        try {
            cursor = database.rawQuery(sql, null)
            if (cursor != null && cursor.moveToFirst()) {
                // Numbering starts at zero for this call, not at the list's size. A list already
                // holding 5 entries gets new ones indexed 0, 1, 2.
                var index = 0L
                do {
                    val title = cursor.getString(0)
                    val subtitle = cursor.getString(1)
                    cursor.getString(2)
                    val summary = app.database.TrackSummary()
                    summary.index = index
                    summary.title = title
                    summary.subtitle = subtitle
                    rows.add(summary)
                    index++
                } while (cursor.moveToNext())
            }
        } finally {
            // The finally block closes the cursor even when reading a column throws.
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
        return rows
    }
}
