/*
 * Deletes one search-history keyword and hands back the list it was given, unchanged.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.support.TextUtil

/**
 * Deletes a keyword from `search_history` and returns the caller's [results] list.
 */
class DeleteSearchKeyword(
    private val keyword: String,
    private val results: ArrayList<String>,
) : DatabaseOperation<ArrayList<String>> {
    override suspend fun invoke(database: SQLiteDatabase): ArrayList<String> {
        // Quotes are escaped because the keyword goes inside a quoted SQL literal rather than
        // being bound.
        val escaped = TextUtil.escapeSingleQuotes(keyword)
        database.execSQL(
            "delete from search_history where keyword = '$escaped'",
        )
        return results
    }
}
