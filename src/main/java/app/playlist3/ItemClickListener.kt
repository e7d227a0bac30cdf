package app.playlist3

import android.view.View
import app.playlist4.Playlist

/** A row's properties button: opens the playlist's menu. [mode] 0 is a user playlist's row, 1 a built-in one's. */
class ItemClickListener(
    private val adapter: PlaylistAdapter,
    private val playlist: Playlist,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = adapter.activity ?: return
        adapter.showItemMenu(activity, view, playlist)
    }
}
