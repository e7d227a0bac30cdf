/*
 * Supplies search suggestions and handles submitted queries in one of three modes chosen by kind.
 * Kind 1 handles genres opened as URL searches, kind 2 genres opened as stations, and any other
 * value playlists. The companion holds the provider shared by the whole search flow and opens and
 * closes the search screen. startSearch records the provider and launches SuggestionListLoader on
 * an IO coroutine, which loads or fetches suggestions and then builds the view through
 * SearchViewSetup.
 */
package app.search

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.at.BaseApplication
import com.at.R
import database.DatabaseReadCoroutine
import database.IoDispatcher
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.playback.SearchLauncher
import app.playlist4.Playlist
import app.scan.ScanState
import tasks.LoadPlaylists
import app.support.AppUtils2
import app.support.GenreItem
import app.support.MediaTextUtils
import app.support.AppConfig

class SuggestionProvider(private val kind: Int) : SuggestionProvider2 {

    companion object {
        /**
         * Read by ListFetcher, QueryAction and SuggestionLoader, and replaced on every startSearch
         * call, even when the view is not reloaded.
         */
        var currentProvider: SuggestionProvider2? = null

        /**
         * Flags are bit masks: 4 forces an empty query, and 8 makes the reload conditional. A null
         * query with flag 4 clear fails checkNotNull with IllegalStateException.
         */
        fun startSearch(
            activity: MainActivity, provider: SuggestionProvider2?,
            query: String?, flags: Int
        ) {
            var query = query
            if (flags and 4 != 0) {
                query = ""
            }
            // Without flag 8 the search bar is always refreshed; with it only when it is hidden or shows another query
            val setValue = flags and 8 != 0
            checkNotNull(query)
            currentProvider = provider
            // Visibility 0 is View.VISIBLE. For example, with flag 8 set and the bar visible
            // showing "rock", the query "rock" skips the reload but "jazz" reloads.
            if (!setValue || activity.findViewById<View?>(R.id.action_bar).getVisibility() != 0 || activity.findViewById<EditText?>(
                    R.id.toolbar_edit_text
                ).getText().toString() != query
            ) {
                activity.lifecycleScope
                    .launch(Dispatchers.IO) {
                        SuggestionListLoader(query, provider, activity).run(this)
                    }
            }
        }

        /**
         * Reverses SearchViewSetup: hides the soft keyboard for the edit text, swaps the action
         * bar back for the toolbar and detaches the suggestion adapter.
         */
        fun closeSearch(activity: MainActivity) {
            val editText = activity.findViewById<View?>(R.id.toolbar_edit_text)
            (activity.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(editText.getWindowToken(), 0)
            AppUtils2.hideView(activity.findViewById<View?>(R.id.action_bar))
            AppUtils2.showView(activity.findViewById<View?>(R.id.toolbar))
            AppUtils2.showView(activity.findViewById<View?>(R.id.toolbar_button_container))
            val searchList = activity.findViewById<RecyclerView?>(R.id.suggestion_recycler_view)
            searchList.setAdapter(null)
            searchList.setAdapter(null)
        }

        fun notifySuggestion(suggestion: GenreItem) {
            val search = suggestion.keyword
            val imageName = MediaTextUtils.stripExtension(suggestion.imageName)
            MediaTextUtils.decodeEmojis(imageName)
            // The genre value is the current AppConfig.genreIds value followed by the image name
            // without its extension.
            val genre = "${AppConfig.genreIds.value}" + imageName
            // The search text is the keyword plus the localized word for songs, or the keyword and
            // a trailing space when there is no main activity.
            val songs = BaseApplication.mainActivity?.getString(R.string.songs) ?: ""
            SearchLauncher.openUrlSearch("$search $songs", search, genre)
        }
    }

    override fun onQuerySubmit(query: String, route: Playlist?) {
        when (kind) {
            1 -> {
                // An empty query does nothing. Matching runs in two passes, so an exact
                // case-insensitive match wins over an earlier partial one: with genres Hip Hop
                // then Pop, the query pop picks Pop, not Hip Hop.
                if (query.isNotEmpty()) {
                    val genres =
                        AppConfig.buildGenreItems(BaseApplication.mainActivity, 30)
                    for (s in genres) {
                        if (s.keyword.equals(query, ignoreCase = true)) {
                            notifySuggestion(s)
                            return
                        }
                    }
                    for (s in genres) {
                        if (s.keyword.contains(query, ignoreCase = true)) {
                            notifySuggestion(s)
                            return
                        }
                    }
                }
                return
            }

            2 -> {
                // Uses the same two-pass matching as kind 1, but a match opens genre stations
                // named by the stripped image name and the keyword.
                if (query.isNotEmpty()) {
                    val ranks =
                        AppConfig.buildGenreItems(BaseApplication.mainActivity, 30)
                    for (s in ranks) {
                        if (s.keyword.equals(query, ignoreCase = true)) {
                            SearchLauncher.openGenreStations(
                                MediaTextUtils.stripExtension(s.imageName),
                                s.keyword
                            )
                            return
                        }
                    }
                    for (s in ranks) {
                        if (s.keyword.contains(query, ignoreCase = true)) {
                            SearchLauncher.openGenreStations(
                                MediaTextUtils.stripExtension(s.imageName),
                                s.keyword
                            )
                            return
                        }
                    }
                }
                return
            }

            else -> {
                // Playlist mode ignores the text and opens the route with false, and only when a
                // playlist came with the submit.
                if (route != null) {
                    SearchLauncher.openPlaylist(route, false)
                }
                return
            }
        }
    }


    override fun usesCategories(): Boolean {
        return true
    }

    override fun getHeader(): String {
        when (kind) {
            1, 2 -> {
                // The header is the genres label for kinds 1 and 2 and the playlists label
                // otherwise, or empty when there is no main activity.
                val text = BaseApplication.mainActivity
                return if (text != null) {
                    val label = text.getString(R.string.genres)
                    label ?: ""
                } else {
                    ""
                }
            }

            else -> {
                val text = BaseApplication.mainActivity
                return if (text != null) {
                    val label = text.getString(R.string.playlists)
                    label ?: ""
                } else {
                    ""
                }
            }
        }
    }

    override suspend fun fetchSuggestions(query: String): List<Suggestion>? =
        SuggestionProviderDefaults.fetchSuggestions(this, query)

    override fun shouldShow(d: ScanState, list: List<Suggestion>): Boolean =
        SuggestionProviderDefaults.shouldShow(d, list)

    override suspend fun loadSuggestions(): List<Suggestion> {
        when (kind) {
            // Genre suggestions keep the image name as their icon, so no database access is
            // needed.
            1, 2 -> {
                val items =
                    AppConfig.buildGenreItems(BaseApplication.mainActivity, 22)
                return items.map {
                    Suggestion(it.keyword, SuggestionType.SUGGESTION, it.imageName)
                }.toMutableList()
            }

            else -> {
                // Without a main activity the playlist list stays empty; otherwise LoadPlaylists
                // fills it on IoDispatcher.
                var playlists: List<Playlist> = emptyList()
                val activity = BaseApplication.mainActivity
                if (activity != null) {
                    val list = ArrayList<Playlist>()
                    playlists = withContext(
                        IoDispatcher,
                        DatabaseReadCoroutine(LoadPlaylists(list), activity, list)
                    )
                }
                // Each suggestion carries its Playlist along with the title and cover art.
                return playlists
                    .map { Suggestion(it.displayTitle, SuggestionType.SUGGESTION, it.coverArt, it) }
                    .toMutableList()
            }
        }
    }
}
