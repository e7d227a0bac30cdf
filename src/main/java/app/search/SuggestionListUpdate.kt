package app.search

import kotlinx.coroutines.CoroutineScope

/** Puts [result] into the suggestion list; runs on the main thread (ListFetcher). */
internal class SuggestionListUpdate(
    private val adapter: SuggestionAdapter,
    private val result: List<Suggestion>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        adapter.items = result
        adapter.notifyDataSetChanged()
    }
}
