/*
 * Loads suggestions for the query from the shared current provider and hands them, with the
 * adapter, to SuggestionListUpdate on the main dispatcher. An empty query gets the provider's
 * default list. Any other query gets a query-based fetch.
 */
package app.search

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ListFetcher(
    private val query: String,
    private val adapter: RecyclerView.Adapter<*>
) {

    suspend fun run(scope: CoroutineScope) {
        val result: List<Suggestion>
        if (query.isEmpty()) {
            val provider = SuggestionProvider.currentProvider
            result = provider?.loadSuggestions() ?: emptyList()
        } else {
            val provider = SuggestionProvider.currentProvider
            result = provider?.fetchSuggestions(query) ?: emptyList()
        }
        // The cast throws if the adapter passed in is not a SuggestionAdapter.
        val suggestionAdapter = adapter as SuggestionAdapter
        withContext(Dispatchers.Main, SuggestionListUpdate(suggestionAdapter, result))
    }
}
