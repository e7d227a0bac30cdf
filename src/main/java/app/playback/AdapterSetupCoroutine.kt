/*
 * Gives a row's nested RecyclerView a new HorizontalListAdapter built from the playlist adapter's
 * fragment and horizontal items; the cast throws unless the row is a HorizontalListViewHolder.
 */
package app.playback

import androidx.recyclerview.widget.RecyclerView
import app.playback.HorizontalListAdapter
import app.ui.ListItem

suspend fun adapterSetupCoroutine(holder: PlaylistAdapter, rowHolder: RecyclerView.ViewHolder) {
    val viewholder = rowHolder as HorizontalListViewHolder

    viewholder.recyclerView.adapter =
        HorizontalListAdapter(
            holder.fragment,
            holder.horizontalItems as List<ListItem>,
            viewholder.recyclerView
        )
}
