package app.main.handlers

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.database.ops.TrackSearchQuery
import app.playlist4.Playlist
import app.playlist4.PlaylistActions
import app.playlist5.PlaylistItemClickListener
import app.playlist5.TrackViewHolder
import app.support.AppUtils
import com.at.MainActivity
import com.at.R
import database.DatabaseReadCoroutine
import database.IoDispatcher
import kotlinx.coroutines.withContext

/**
 * The main screen's callbacks: the local search page's work (its adapter's playlistQueue, set by
 * SearchLauncher.searchLocal), and the account playlist import's listener (PlaylistLoader), which
 * shows the playlists found; a pick starts their import (PlaylistItemClickListener).
 */
class MainActivityCallback(val activity: MainActivity) : PlaylistActions {

    /** Fills [playlist] with the local tracks whose title, artist or album holds its keyword. */
    override suspend fun onAction(playlist: Playlist) {
        playlist.tracks = ArrayList()
        withContext(IoDispatcher, DatabaseReadCoroutine(TrackSearchQuery(playlist), activity, Unit))
    }

    /** Lists [playlists] by title in a dialog, on the main thread; nothing while the screen is gone. */
    fun showDialog(playlists: List<Playlist>) {
        activity.runOnUiThread {
            if (!AppUtils.isContextAlive(activity)) return@runOnUiThread
            val holder = TrackViewHolder(this)
            val list = ListView(activity)
            list.adapter = object : ArrayAdapter<Playlist>(activity, android.R.layout.simple_list_item_1, playlists) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view = super.getView(position, convertView, parent)
                    (view as TextView).text = getItem(position)?.displayTitle ?: ""
                    return view
                }
            }
            list.onItemClickListener = PlaylistItemClickListener(holder)
            holder.lv = list
            val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.import_playlists_title)
                .setView(list)
                .create()
            holder.dialog = dialog
            dialog.show()
        }
    }
}
