package app.ui.lists

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.SliderAdapter
import app.home.adapter.ActionHeaderAdapter
import app.home.adapter.MusicListAdapter
import app.home.adapter.loadItems
import app.support.StringDecoder
import app.ui.DialogUtils
import app.ui.clicks.PlaylistItemViewHolder
import com.at.MainActivity
import com.at.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The home screen (also named HomeFragment by its parts): the slider of top tracks, a header row
 * with the search, back and settings buttons, then the playlist tiles (default playlists and the country's). Its companion holds the video ids that the channel and genre
 * tiles pick their pictures from at random (the ones for a channel are named by the channel's
 * title string id); the ids are hidden configuration, blank in this copy.
 */
class ChannelFragment : Fragment() {
    /** The playlist tiles under the header, once loadItems() built them. */
    val tiles = ArrayList<Any>()

    /** The home list: the header row, then the playlist tiles three to a row. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        val list = view.findViewById<RecyclerView>(R.id.home_list)
        // The slider row heads the list (SliderAdapter's mode 0: this screen, the main thread's handler).
        val slider = SliderAdapter().also { it.activity = this; it.handler = Handler(Looper.getMainLooper()) }
        val header = ActionHeaderAdapter()
        val tileAdapter = MusicListAdapter(tiles, list, 0, 0)
        tileAdapter.fragment = this
        val grid = GridLayoutManager(view.context, 3)
        grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = if (position < slider.itemCount + header.itemCount) 3 else 1
        }
        list.layoutManager = grid
        list.adapter = ConcatAdapter(slider, header, tileAdapter)
        val holder = PlaylistItemViewHolder(list, this)
        viewLifecycleOwner.lifecycleScope.launch {
            val items = withContext(Dispatchers.IO) { holder.loadItems() }
            tiles.clear()
            tiles.addAll(items)
            tileAdapter.notifyDataSetChanged()
        }
        return view
    }

    companion object {
        /** Asks the user for feedback: the review prompt. */
        @JvmStatic
        fun showFeedbackMessage(activity: MainActivity) = DialogUtils.showReviewPrompt(activity, false)

        private fun hiddenIds(): Array<String> = arrayOf(StringDecoder.decode(""))

        /** Covers that the genre feed's "all songs" and "trending" items pick from at random. */
        @JvmField val allSongsCovers = hiddenIds()
        @JvmField val trendingCovers = hiddenIds()
        @JvmField val topIds = hiddenIds()
        @JvmField val radioIds = hiddenIds()
        @JvmField val trendingIds = hiddenIds()
        @JvmField val tiktokIds = hiddenIds()
        @JvmField val topVideoIds = hiddenIds()
        @JvmField val secondaryVideoIds = hiddenIds()
        @JvmField val moreVideoIds = hiddenIds()
        @JvmField val trendingVideoIds = hiddenIds()
        @JvmField val commonFor2131886568 = hiddenIds()
        @JvmField val moviesFor2131886118 = hiddenIds()
        @JvmField val moviesFor2131886138 = hiddenIds()
        @JvmField val moviesFor2131886157 = hiddenIds()
        @JvmField val moviesFor2131886159 = hiddenIds()
        @JvmField val moviesFor2131886196 = hiddenIds()
        @JvmField val moviesFor2131886310 = hiddenIds()
        @JvmField val moviesFor2131886329 = hiddenIds()
        @JvmField val moviesFor2131886361 = hiddenIds()
        @JvmField val moviesFor2131886392 = hiddenIds()
        @JvmField val moviesFor2131886395 = hiddenIds()
        @JvmField val moviesFor2131886408 = hiddenIds()
        @JvmField val moviesFor2131886531 = hiddenIds()
        @JvmField val moviesFor2131886533 = hiddenIds()
        @JvmField val moviesFor2131886741 = hiddenIds()
        @JvmField val moviesFor2131886744 = hiddenIds()
        @JvmField val moviesFor2131886776 = hiddenIds()
        @JvmField val moviesFor2131886914 = hiddenIds()
        @JvmField val moviesFor2131887122 = hiddenIds()
        @JvmField val moviesFor2131887126 = hiddenIds()
        @JvmField val moviesFor2131887150 = hiddenIds()
        @JvmField val moviesFor2131887283 = hiddenIds()
        @JvmField val moviesFor2131887349 = hiddenIds()
        @JvmField val moviesFor2131887351 = hiddenIds()
        @JvmField val moviesFor2131887368 = hiddenIds()
        @JvmField val moviesFor2131887408 = hiddenIds()
        @JvmField val moviesFor2131887451 = hiddenIds()
        @JvmField val moviesFor2131887519 = hiddenIds()
        @JvmField val moviesFor2131887539 = hiddenIds()
        @JvmField val moviesFor2131887543 = hiddenIds()
        @JvmField val moviesFor2131887675 = hiddenIds()
        @JvmField val moviesFor2131887700 = hiddenIds()
        @JvmField val moviesFor2131887737 = hiddenIds()
        @JvmField val playlistsFor2131887207 = hiddenIds()
        @JvmField val playlistsFor2131887218 = hiddenIds()
        @JvmField val playlistsFor2131887492 = hiddenIds()
        @JvmField val playlistsFor2131887510 = hiddenIds()
        @JvmField val playlistsFor2131887675 = hiddenIds()
        @JvmField val playlistsFor2131887712 = hiddenIds()
    }
}
