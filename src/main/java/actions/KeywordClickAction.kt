package actions

import app.playlist4.Playlist
import app.search.SuggestionProvider
import com.at.MainActivity

/** Kind 5: a suggestion was picked: the search bar closes and the current provider runs the keyword (with its playlist, if any). */
class KeywordClickAction(
    private val activity: MainActivity,
    private val kind: Int,
) : (String, Playlist?) -> Unit {
    override fun invoke(keyword: String, route: Playlist?) {
        val provider = SuggestionProvider.currentProvider
        SuggestionProvider.closeSearch(activity)
        provider?.onQuerySubmit(keyword, route)
    }
}
