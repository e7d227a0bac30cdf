package app.playlist3

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The header row of the playlists list: its buttons, set by PlaylistAdapter.onCreateViewHolder. */
class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var searchButton: View
    lateinit var newButton: View
    lateinit var refreshButton: View
    lateinit var sortButton: View
    lateinit var viewsButton: View
}

/** A user playlist's row, with its cover art and a drag handle. */
class CoverHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var title: TextView
    lateinit var count: TextView
    lateinit var image: ImageView
    lateinit var properties: View
}

/** A built-in playlist's row (liked, history, downloads...), with an icon instead of cover art. */
class PlainHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var title: TextView
    lateinit var count: TextView
    lateinit var image: ImageView
    lateinit var properties: View
}
