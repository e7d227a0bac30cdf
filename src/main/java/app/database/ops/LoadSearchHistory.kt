package app.database.ops

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * Loads the search-history keywords (descending by popularity), appending them to [results].
 *
 *  The caller's list is filled in place and also returned.
 */
class LoadSearchHistory(
    private val results: ArrayList<String>,
) : DatabaseOperation<ArrayList<String>> {
    override suspend fun invoke(database: SQLiteDatabase): ArrayList<String> {
        // Keywords with the same search_count are ordered by higher id first.
        val cursor: Cursor? = database.rawQuery(
            "select keyword from search_history order by search_count desc, id desc",
            null,
        )
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Rows are added after whatever [results] already holds, because the list is
                    // not cleared first.
                    results.add(cursor.getString(cursor.getColumnIndex("keyword")))
                } while (cursor.moveToNext())
            }
        } finally {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
        return results
    }
}
