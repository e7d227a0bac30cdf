/*
 * Fetches suggestions off the main thread, then builds the search view with them on the main
 * dispatcher. An empty query loads the provider's default list and any other query a query-based
 * fetch. A null provider yields null.
 */
package app.search

import com.at.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SuggestionListLoader(
    private val query: String,
    private val provider: SuggestionProvider2?,
    private val activity: MainActivity
) {

    suspend fun run(scope: CoroutineScope) {
        val suggestions: List<Suggestion>? = when (query.length) {
            0 -> provider?.loadSuggestions()

            else -> provider?.fetchSuggestions(query)
        }
        withContext(Dispatchers.Main) {
            SearchViewSetup(activity, query, provider, suggestions).run(this)
        }
    }
}
