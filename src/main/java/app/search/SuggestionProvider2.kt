package app.search

import app.playlist4.Playlist
import app.scan.ScanState

/**
 * What the search bar lists and does: [loadSuggestions] fills the list for an empty query,
 * [fetchSuggestions] for a typed one, and [onQuerySubmit] runs the chosen keyword.
 */
interface SuggestionProvider2 {
    fun onQuerySubmit(query: String, route: Playlist?)

    fun usesCategories(): Boolean

    fun getHeader(): String

    suspend fun fetchSuggestions(query: String): List<Suggestion>? =
        SuggestionProviderDefaults.fetchSuggestions(this, query)

    fun shouldShow(state: ScanState, list: List<Suggestion>): Boolean =
        SuggestionProviderDefaults.shouldShow(state, list)

    suspend fun loadSuggestions(): List<Suggestion>
}
