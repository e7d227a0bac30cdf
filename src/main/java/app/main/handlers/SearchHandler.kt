/*
 * Serves as the search screen's playlist action and its source of suggestions. Submitting
 * non-empty text starts a search through SearchLauncher. The playlist action refreshes the cache
 * on the IO dispatcher and only then sets the toolbar title on the main thread. Suggestions come
 * from two paths: fetchSuggestions downloads and parses remote suggestions for a typed query, and
 * loadSuggestions lists stored search history followed by hot keywords not already in that
 * history.
 */
package app.main.handlers

import database.IoDispatcher
import database.DatabaseReadCoroutine
import app.playback.SearchLauncher
import app.playback.setToolbarTitle
import app.playlist4.Playlist
import app.playlist4.PlaylistActions
import app.scan.ScanState
import app.search.Suggestion
import app.search.SuggestionProviderDefaults
import app.search.SuggestionProvider2
import app.search.SuggestionType
import app.database.ops.LoadSearchHistory
import app.support.AppUtils2
import app.fetch.CacheRefreshTask
import app.fetch.HtmlScraper
import com.at.MainActivity
import com.at.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import java.util.Locale

class SearchHandler(private val activity: MainActivity) : PlaylistActions, SuggestionProvider2 {

    /**
     * The flag is ignored, so both constructors produce the same handler.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(activity: MainActivity, flag: Boolean) : this(activity)

    override fun onQuerySubmit(text: String, playlist: Playlist?) {
        // Empty text is dropped without starting a search; whitespace-only text still goes
        // through.
        if (text.isNotEmpty()) {
            SearchLauncher.search(activity, text)
        }
    }

    override fun usesCategories() = false

    override suspend fun onAction(playlist: Playlist) {
        withContext(Dispatchers.IO) {
            CacheRefreshTask(activity, playlist).run()
        }
        // The title is set only after the refresh task has finished, because the two blocks run
        // one after the other.
        withContext(Dispatchers.Main) {
            setToolbarTitle(playlist)
        }
    }

    override fun getHeader(): String {
        return activity.getString(R.string.search)
    }

    override suspend fun fetchSuggestions(query: String): List<Suggestion> {
        // The query is appended to the prefix exactly as typed.
        val url = HtmlScraper.suggestUrl.value + query
        val client = AppUtils2.getCommonCatalog()
        val response = client.fetchAsync(url)
        val list = ArrayList<Suggestion>()
        // Only JSON parse failures are caught; they are reported and yield whatever entries were
        // added before the failure. A failure in fetchAsync happens outside the try and
        // propagates.
        try {
            val suggestions1 = HtmlScraper.parseSuggestions(response)
            for (i in suggestions1) {
                if (i.isNotEmpty()) {
                    list += Suggestion(i, SuggestionType.SUGGESTION)
                }
            }
        } catch (e: JSONException) {
            CrashReporter.recordException(e)
        }
        return list
    }

    override fun shouldShow(state: ScanState, list: List<Suggestion>) =
        SuggestionProviderDefaults.shouldShow(state, list)

    override suspend fun loadSuggestions(): List<Suggestion> {
        val history = ArrayList<Suggestion>()
        val historyKeywords = ArrayList<String>()
        val keywords = withContext(IoDispatcher) {
            // The read is expected to fill historyKeywords, and that same list is what the block
            // returns as keywords.
            DatabaseReadCoroutine(LoadSearchHistory(historyKeywords), activity, historyKeywords).invoke(this)
            historyKeywords
        }
        for (keyword in keywords) {
            history += Suggestion(keyword, SuggestionType.HISTORY)
        }
        // Copying keeps history limited to stored entries, so the check below never matches
        // against hot keywords.
        val suggestions = ArrayList(history)
        val lc = Locale.getDefault()

        // Hot keywords are appended unless already present in the history (case-insensitive)
        for (hot in SuggestionProviderDefaults.hotKeywords) {
            val lower = hot.lowercase(lc)
            // For example, a history entry "Rock" and a hot keyword "rock" both lower-case to
            // "rock", so the hot one is skipped. A hot keyword listed twice but absent from
            // history is added twice.
            val isInHistory = history.any { it.keyword.lowercase(lc) == lower }
            if (!isInHistory) {
                suggestions += Suggestion(hot, SuggestionType.HOT)
            }
        }

        return suggestions
    }
}
