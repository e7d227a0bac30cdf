package app.ui.clicks

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.lists.ChannelFragment

/** The home screen's playlist tiles ([view] their list) of [fragment]; loadItems() builds the tiles. */
class PlaylistItemViewHolder(view: View, val fragment: ChannelFragment) : RecyclerView.ViewHolder(view)
