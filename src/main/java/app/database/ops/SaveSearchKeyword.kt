package app.database.ops

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * Records a search keyword in the `search_history` table: bumps its `search_count` when the
 * keyword is already present, otherwise inserts it with a count of 1.
 */
class SaveSearchKeyword(
    private val keyword: String,
) : DatabaseOperation<Unit> {
    override suspend fun invoke(database: SQLiteDatabase) {
        val currentCount: Int
        val cursor: Cursor? = database.rawQuery(
            "select search_count from search_history where keyword = ?",
            arrayOf(keyword),
        )
        try {
            // A null cursor or no matching row gives -1, which sends the keyword to the insert
            // branch below.
            currentCount = if (cursor != null && cursor.moveToFirst()) {
                cursor.getInt(cursor.getColumnIndex("search_count"))
            } else {
                -1
            }
        } finally {
            // Closing in finally releases the cursor even when reading the column throws.
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }

        // -1 means the keyword has not been searched before.
        if (currentCount != -1) {
            // The new count comes from the value just read, so a stored 4 is written back as 5.
            database.execSQL(
                "update search_history set search_count = ${currentCount + 1} where keyword = ?",
                arrayOf<Any>(keyword),
            )
        } else {
            database.execSQL(
                "insert into search_history (keyword, search_count) values (?, 1)",
                arrayOf<Any>(keyword),
            )
        }
    }
}
