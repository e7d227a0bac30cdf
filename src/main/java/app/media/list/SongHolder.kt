package app.media.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.playback.SearchLauncher
import app.playback.TracksFragment
import app.playlist4.Playlist
import app.support.AppUtils
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import java.util.Locale

/**
 * Holds the views of one MediaListAdapter row and, on tap, opens a search page for that row. The
 * views are looked up once in init; onBindViewHolder fills titleView and artView and sets
 * menuButton's listener. The click sets the search text on the main activity, then sets up the new
 * TracksFragment's playlist and list type before showing it.
 */
class SongHolder(@JvmField val adapter: MediaListAdapter, itemView: View) : RecyclerView.ViewHolder(
    itemView
), View.OnClickListener {
    @JvmField
    val titleView: TextView
    @JvmField
    val artView: ImageView
    @JvmField
    val menuButton: ImageView
    @JvmField
    val rootView: View

    init {
        titleView = itemView.findViewById(R.id.text)
        artView = itemView.findViewById(R.id.art)
        menuButton = itemView.findViewById(R.id.menu_button)
        rootView = itemView.findViewById(R.id.root)
        // The whole row handles taps, while the menu button gets its own listener at bind time.
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // NO_POSITION means the holder is not bound to an adapter row at the moment, and the tap
        // is ignored.
        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
            val adapterPos = getAdapterPosition()
            val listType: Int
            val adapterType: Int = adapter.type
            // adapter type 4 is artists, 3 is albums, anything else genres
            listType =
                if (adapterType == 4) 12 else if (adapterType == 3) 13 else 14
            val keyword: String = adapter.getLowercaseTitle(adapterPos)
            val activity: MainActivity? = BaseApplication.mainActivity
            if (activity != null && AppUtils.isContextAlive(activity) == true) {
                activity.setSearchText(keyword)
                activity.setToolbarBackEnabled(true)
                val tracksFragment: TracksFragment = activity.createSearchPage()
                val playlist: Playlist = tracksFragment.adapterHolder.playlist
                // The keyword is already lowercase from getLowercaseTitle, so this call leaves it
                // unchanged.
                playlist.keyword = keyword.lowercase(Locale.getDefault())
                // 11 × 3600 × 1000 = 39,600,000 ms, i.e. 11 hours; the L suffix keeps the product
                // a Long.
                playlist.retentionMs = 11 * 3600 * 1000L
                tracksFragment.adapterHolder.listType = listType
                // The fragment is shown only after its keyword, retention and listType are set, so
                // it starts with its final setup.
                SearchLauncher.showFragment(activity, tracksFragment, true)
            }
        }
    }
}
