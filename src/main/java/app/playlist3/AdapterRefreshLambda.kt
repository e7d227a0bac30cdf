/*
 * Replaces the adapter's playlist list with a copy of the given items, rebuilds its row types and
 * redraws the RecyclerView, then returns an empty string.
 */
package app.playlist3

import app.playlist4.Playlist
import kotlinx.coroutines.CoroutineScope

class AdapterRefreshLambda(
    private val adapter: PlaylistAdapter,
    private val items: ArrayList<Playlist>,
) {
    public suspend operator fun invoke(scope: CoroutineScope): String {
        adapter.items = ArrayList()
        adapter.items.addAll(items)
        adapter.buildItems(items)
        adapter.notifyDataSetChanged()
        return ""
    }
}
