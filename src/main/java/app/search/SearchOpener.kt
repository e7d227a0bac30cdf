package app.search

import android.view.View
import android.widget.EditText
import app.playback.SearchLauncher
import com.at.MainActivity
import com.at.R

/**
 * The search bar's category buttons: 0 artists, 1 songs, 2 albums, 3 playlists. Searches for
 * "<typed text> <category>" and closes the search bar; an empty field does nothing.
 */
internal class SearchOpener(private val activity: MainActivity, private val category: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val query = activity.findViewById<EditText>(R.id.toolbar_edit_text).text.toString().trim()
        if (query.isEmpty()) return
        val label = activity.getString(
            when (category) {
                0 -> R.string.search_artists
                1 -> R.string.songs
                2 -> R.string.search_albums
                else -> R.string.playlists
            }
        )
        SuggestionProvider.closeSearch(activity)
        SearchLauncher.openSearch("$query $label", true)
    }
}
