package app.common

import app.playlist4.Playlist
import app.playlist4.PlaylistActions
import app.playlist4.PlaylistHelper
import com.at.MainActivity

/**
 * The source of the startup page (PageSetupTask, kind 6): the tracks of each provider list that
 * [items] name by id, merged into the page's playlist.
 */
class ListQueueLoader(private val kind: Int, private val activity: MainActivity, private val items: List<Any?>) : PlaylistActions {
    override suspend fun onAction(playlist: Playlist) {
        for (id in items) if (id is String && id.isNotBlank()) PlaylistHelper.mergeTracks(PlaylistHelper.fetchTracks(activity, id), playlist)
    }
}
