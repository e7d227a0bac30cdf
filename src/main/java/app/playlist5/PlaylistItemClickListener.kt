/*
 * Handles a tap in the playlist list by adding the tapped playlist to the owner's selection,
 * starting an import of that selection, then dismissing the owner's dialog.
 */
package app.playlist5

import android.view.View
import android.widget.AdapterView
import app.main.handlers.ResultCallback
import app.playlist4.Playlist

class PlaylistItemClickListener(private val owner : TrackViewHolder) : AdapterView.OnItemClickListener {
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val userSelectedPlaylists = owner.userSelectedPlaylists
        val playlistView = owner.lv
        // The cast throws if lv is null or the item is not a Playlist.
        val selected = playlistView?.getItemAtPosition(position) as Playlist

        userSelectedPlaylists.add(selected)

        // The import starts only when a handler is set; the dialog is dismissed either way.
        owner.handler?.let { h ->

            val main = h.activity
            val authToken = main.authToken
            val callback = ResultCallback(h.activity, 1)

            // The importer gets the same accumulated list, so every playlist selected so far is
            // imported.
            PlaylistImporter(main, userSelectedPlaylists, authToken,callback).loadNextPage()
        }

        owner.dialog?.dismiss()
    }
}
