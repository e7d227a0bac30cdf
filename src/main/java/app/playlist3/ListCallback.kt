package app.playlist3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.playback.SearchLauncher
import app.ui.VibrationHelper

/**
 * A tap on a row of the playlists list (kind 0): opens the playlist the row shows. The header row
 * and positions that map to no playlist do nothing.
 */
class ListCallback(
    private val fragment: PlaylistsFragment,
    private val kind: Int,
) : (RecyclerView, Int, View) -> Unit {
    override fun invoke(recyclerView: RecyclerView, position: Int, view: View) {
        val adapter = fragment.adapter
        if (position <= 0 || position >= adapter.displayItems.size) return
        val index = VibrationHelper.countRemainingItems(position, adapter.displayItems)
        if (index < 0 || index >= adapter.items.size) return
        SearchLauncher.openPlaylist(adapter.items[index], false)
    }
}
