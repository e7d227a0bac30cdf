package app.playlist2

import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import app.main.handlers.PlaybackQueue
import app.media.list.MediaListAdapter
import app.media.list.saveTrackTag
import app.playlist4.Playlist
import com.at.R
import kotlinx.coroutines.launch

/**
 * A click on a row part of the folder list at [position]. Kind 0 (the row's icon) selects the row
 * or takes it out of the selection (the selected rows show a check in place of the icon); kind 1
 * (the row's more button) hands the click to the adapter's row handler. On an artist, album or genre
 * row ([media]) the more button offers to play the row's tracks now or next.
 */
class IndexClickListener private constructor(private val adapter: PlaylistAdapter?, private val media: MediaListAdapter?, private val position: Int, private val kind: Int) : View.OnClickListener {
    constructor(adapter: PlaylistAdapter, position: Int, kind: Int) : this(adapter, null, position, kind)
    constructor(media: MediaListAdapter, position: Int, kind: Int) : this(null, media, position, kind)

    override fun onClick(view: View) {
        if (media != null) return showMediaMenu(view, media)
        val adapter = adapter ?: return
        if (position >= adapter.items.size) return
        when (kind) {
            0 -> {
                val id = adapter.items[position].id
                if (!adapter.selectedIds.remove(id)) adapter.selectedIds.add(id)
                adapter.notifyItemChanged(position)
            }
            else -> adapter.loaderRef?.invoke(view, position)
        }
    }

    private fun showMediaMenu(view: View, media: MediaListAdapter) {
        val popup = PopupMenu(view.context, view)
        popup.menu.add(0, R.string.play, 0, R.string.play)
        popup.menu.add(0, R.string.play_next, 1, R.string.play_next)
        popup.setOnMenuItemClickListener { item ->
            media.fragment.lifecycleScope.launch {
                val tracks = Playlist()
                saveTrackTag(media, position, tracks)
                if (item.itemId == R.string.play_next) PlaybackQueue.insertTracksAfterCurrent(tracks.tracks)
                else if (tracks.hasTracks()) PlaybackQueue.setPlaylist(tracks, 1, 0, 0L)
            }
            true
        }
        popup.show()
    }
}
