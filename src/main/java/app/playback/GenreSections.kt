package app.playback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.artist.Track
import app.home.adapter.SectionViewHolder
import com.at.R
import com.bumptech.glide.Glide

/** The genre page's feed row: a horizontal list of the genre's sections and feed items. */
class HorizontalListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val recyclerView: RecyclerView = view.findViewById(R.id.genre_section_list)

    init {
        recyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
    }
}

/** Builds the sections of a genre page's feed row from the items [GenreFeedLoader] stored. */
class SectionsBuilder(private val viewModel: PlaylistAdapter, private val holder: RecyclerView.ViewHolder) {
    suspend fun build() = adapterSetupCoroutine(viewModel, holder)
}

/**
 * The feed row's items ([Track]s): a tile each with its picture and title. A tap opens the item:
 * its search ("all_songs"), the genre's chart ("trending_songs_ht") or else its feed page (url).
 */
class HorizontalListAdapter(
    private val fragment: TracksFragment,
    private val items: List<Any?>,
    private val recyclerView: RecyclerView,
) : RecyclerView.Adapter<SectionViewHolder>() {
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_home_menu, parent, false)
        view.layoutParams.width = recyclerView.resources.getDimensionPixelSize(R.dimen.genre_section_width)
        return SectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        val item = items[position] as Track
        holder.label.text = item.title
        val image = item.imageUrl.ifEmpty { item.coverArt }
        if (fragment.context != null && image.isNotEmpty()) Glide.with(fragment).load(image).into(holder.image)
        holder.button.setOnClickListener { open(item) }
    }

    private fun open(item: Track) {
        when (item.tags) {
            "all_songs" -> SearchLauncher.openUrlSearch(item.searchQuery, item.title, "")
            "trending_songs_ht" -> SearchLauncher.openGenreChart(item.description, "popular", 39600000L, item.userFilter)
            else -> SearchLauncher.openUrlFeed(item.url, item.title)
        }
    }
}
