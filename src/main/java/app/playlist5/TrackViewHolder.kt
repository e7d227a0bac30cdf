package app.playlist5

import android.app.Dialog
import android.widget.ListView
import app.main.handlers.MainActivityCallback
import app.playlist4.Playlist

/**
 * The state of the dialog that lists the account's playlists for import: the callback that opened
 * it ([handler]), its list view ([lv]), the dialog itself and the playlists picked so far.
 */
class TrackViewHolder(val handler: MainActivityCallback?) {
    val userSelectedPlaylists = ArrayList<Playlist>()
    var lv: ListView? = null
    var dialog: Dialog? = null
}
