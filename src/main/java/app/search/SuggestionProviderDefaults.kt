package app.search

import app.scan.ScanState
import java.util.Locale

/** The default bodies of [SuggestionProvider2], and the popular keywords the main search lists after its history. */
object SuggestionProviderDefaults {
    /** Popular keywords; empty until they are set. */
    @JvmStatic
    var hotKeywords: List<String> = emptyList()

    /** The provider's own list, narrowed to the keywords that contain [query], ignoring case. */
    @JvmStatic
    suspend fun fetchSuggestions(provider: SuggestionProvider2, query: String): List<Suggestion>? {
        val locale = Locale.getDefault()
        val needle = query.lowercase(locale)
        return provider.loadSuggestions().filter { it.keyword.lowercase(locale).contains(needle) }
    }

    /** The list is shown while it has rows. */
    @JvmStatic
    fun shouldShow(state: ScanState, list: List<Suggestion>): Boolean = list.isNotEmpty()
}
