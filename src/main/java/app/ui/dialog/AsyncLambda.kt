package app.ui.dialog

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import app.playlist4.Playlist
import app.ui.filter.SearchFilter

/**
 * A list of playlists that SearchFilter's default mode narrows by title: [all] are the
 * playlists, [matched] the ones whose title holds the typed text.
 */
class AsyncLambda(context: Context, resource: Int, val all: List<Playlist>) :
    ArrayAdapter<Playlist>(context, resource, ArrayList(all)) {
    val matched = ArrayList<Playlist>()

    override fun getFilter(): Filter = SearchFilter(this, 3)
}
