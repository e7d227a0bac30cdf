package app.main.handlers

import app.history.IoDispatcher
import app.playback.SearchLauncher
import app.playback.SetToolbarTitle
import app.playlist4.Playlist
import app.playlist4.PlaylistActions
import app.scan.ScanState
import app.search.Suggestion
import app.search.SuggestionDefaults
import app.search.SuggestionProvider2
import app.search.SuggestionType
import app.database.ops.LoadSearchHistory
import app.support.AppUtils2
import app.fetch.CacheRefreshTask
import app.fetch.SearchPageParser
import com.at.MainActivity
import com.at.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import java.util.Locale

class SearchHandler(private val activity: MainActivity) : PlaylistActions, SuggestionProvider2 {

    @Suppress("UNUSED_PARAMETER")
    constructor(activity: MainActivity, flag: Boolean) : this(activity)

    override fun onSubmit(text: String, playlist: Playlist) {
        if (text.isNotEmpty()) {
            SearchLauncher.instance.handleSearch(activity, text)
        }
    }

    override val usesCategories = false

    override suspend fun onAction(playlist: Playlist) {
        withContext(Dispatchers.IO) {
            CacheRefreshTask(activity, null, playlist).run()
        }
        withContext(Dispatchers.Main) {
            SetToolbarTitle(playlist).run()
        }
    }

    override val header: String
        get() {
            return activity.getString(R.string.search)
        }

    override suspend fun fetchSuggestions(query: String): List<Suggestion> {
        val url = SearchPageParser.suggestUrl.value + query
        val client = AppUtils2.getCommonCatalog()
        val response = client.fetchAsync(url)
        val list = ArrayList<Suggestion>()
        try {
            val suggestions1 = SearchPageParser.parseSuggestions(response)
            for (i in suggestions1) {
                if (i.isNotEmpty()) {
                    list += Suggestion(i, SuggestionType.SUGGESTION)
                }
            }
        } catch (e: JSONException) {
            ErrorLogger.recordException(e)
        }
        return list
    }

    override fun shouldShow(state: ScanState, list: List<Suggestion>) =
        SuggestionDefaults.shouldShow(state, list)

    override suspend fun loadAllSuggestions(): List<Suggestion> {
        val history = ArrayList<Suggestion>()
        val historyKeywords = ArrayList<String>()
        val keywords = withContext(IoDispatcher.dispatcher) {
            LoadSearchHistory(historyKeywords).run()
            historyKeywords
        }
        for (keyword in keywords) {
            history += Suggestion(keyword, SuggestionType.HISTORY)
        }
        val suggestions = ArrayList(history)
        val lc = Locale.getDefault()

        // Hot keywords are appended unless already present in the history (case-insensitive)
        for (hot in SuggestionDefaults.hotKeywords) {
            val lower = hot.lowercase(lc)
            val isInHistory = history.any { it.keyword.lowercase(lc) == lower }
            if (!isInHistory) {
                suggestions += Suggestion(hot, SuggestionType.HOT)
            }
        }

        return suggestions
    }
}
