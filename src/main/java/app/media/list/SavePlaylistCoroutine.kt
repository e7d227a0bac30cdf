/*
 * Handles a choice from the playlist picker. A non-empty newName adds the row's tracks to a
 * playlist by that name. Otherwise an entry id other than -1 adds them to that existing playlist
 * and stores it in Options as the last modified one.
 */
package app.media.list

import androidx.lifecycle.lifecycleScope
import app.ui.dialog.PlaylistEntry
import com.at.components.options.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun savePlaylist(adapter: MediaListAdapter, position: Int, entry: PlaylistEntry) {
    val name: String = entry.newName
    if (name.length > 0) {
        adapter.fragment.lifecycleScope
            .launch(Dispatchers.IO) { addToPlaylist(adapter, name, position) }
        // The toast is posted right after the launch, before the IO write has finished.
        adapter.showToast(name)
    } else {
        val id: Long = entry.id
        // An entry with an empty newName and id -1 does nothing and shows no toast.
        if (id != -1L) {
            adapter.fragment.lifecycleScope
                .launch(Dispatchers.IO) { loadTracksByItem(adapter.context, id, adapter, position) }
            val title: String = entry.name
            adapter.showToast(title)
            Options.lastModifiedPlaylistId = id
            Options.lastModifiedPlaylistName = title
        }
    }
}
