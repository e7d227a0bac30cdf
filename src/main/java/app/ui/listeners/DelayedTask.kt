package app.ui.listeners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.at.R

/**
 * The one-row header over a genre list: a search box; a tap on it starts the genre search of
 * [fragment] (ClickHandler kind 0).
 */
class DelayedTask(val fragment: Fragment) : RecyclerView.Adapter<DelayedTask.HeaderHolder>() {
	class HeaderHolder(view: View) : RecyclerView.ViewHolder(view)

	override fun getItemCount() = 1

	/** Its own type: the genre list's ConcatAdapter shares view types between its adapters. */
	override fun getItemViewType(position: Int) = R.layout.item_search_header

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderHolder =
		HeaderHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_header, parent, false))

	override fun onBindViewHolder(holder: HeaderHolder, position: Int) {
		holder.itemView.setOnClickListener(ClickHandler(this, 0))
	}
}
