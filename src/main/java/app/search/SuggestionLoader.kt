/*
 * Runs DeleteSearchKeyword for the query through DatabaseReadCoroutine on IoDispatcher, then
 * restarts the search with the current provider. Flag 4 replaces the null query with an empty one,
 * and without flag 8 the list is always rebuilt.
 */
package app.search

import database.DatabaseReadCoroutine
import database.IoDispatcher
import com.at.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import app.database.ops.DeleteSearchKeyword

internal class SuggestionLoader(
    private val query: String,
    private val activity: MainActivity
) {

    suspend fun run(scope: CoroutineScope) {
        val results = ArrayList<String>()
        val saveAction = DeleteSearchKeyword(query, results)
        withContext(IoDispatcher, DatabaseReadCoroutine(saveAction, activity, results))
        SuggestionProvider.startSearch(activity, SuggestionProvider.currentProvider, null, 4)
    }
}
