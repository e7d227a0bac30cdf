package app.list

import androidx.recyclerview.widget.RecyclerView

/** A list adapter over [playlist] (its rows' items) shown in [recyclerView]; [scrollType] is how it scrolls. */
abstract class BaseListAdapter(
	@JvmField val playlist: MutableList<Any>,
	@JvmField val recyclerView: RecyclerView,
	@JvmField val scrollType: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	override fun getItemCount(): Int = playlist.size
}
