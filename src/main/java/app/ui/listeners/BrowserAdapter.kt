/*
 * Shows GenreRow tiles in a RecyclerView and opens a genre's page on a tap. The caller sets
 * [items] and [fragment] before binding, and [kind] is not read here.
 */
package app.ui.listeners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.support.GenreCatalog
import app.util4.AppUtils
import com.at.R
import com.bumptech.glide.Glide

/** Kind 0: the genre list's tiles; a tap opens the genre's page. */
class BrowserAdapter(val kind: Int = 0) : RecyclerView.Adapter<BrowserAdapter.TileHolder>() {
	/**
	 * Taps do nothing unless this is an AppListFragment.
	 */
	var fragment: Fragment? = null
	var items: List<GenreRow> = emptyList()

	class TileHolder(view: View) : RecyclerView.ViewHolder(view) {
		val image: ImageView = view.findViewById(R.id.genre_image)
		val label: TextView = view.findViewById(R.id.genre_label)
	}

	override fun getItemCount() = items.size

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
		TileHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_genre, parent, false))

	override fun onBindViewHolder(holder: TileHolder, position: Int) {
		val row = items[position]
		holder.label.text = row.label
		// Only rows with an image name load a picture through Glide.
		if (row.imageName.isNotEmpty()) Glide.with(holder.image).load(row.imageName).into(holder.image)
		holder.itemView.setOnClickListener {
			val listFragment = fragment as? AppListFragment ?: return@setOnClickListener
			// The row's tag is matched against each catalog genre's nameCode; with no match, the
			// tap does nothing.
			GenreCatalog.all().firstOrNull { it.nameCode == row.tag }?.let { AppUtils.openGenre(it, listFragment) }
		}
	}
}
