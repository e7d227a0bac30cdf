/*
 * Shows a playlist picker dialog and acts on the chosen entry. A non-empty newName creates that
 * playlist, and otherwise an entry with a real id is refreshed and remembered as the last modified
 * playlist. Both jobs run on Dispatchers.IO in the fragment's lifecycleScope, so they are
 * cancelled with the fragment's lifecycle, while the toast shows at once.
 */
package app.playback

import androidx.lifecycle.lifecycleScope
import app.playlist4.PlaylistHelper
import app.ui.dialog.ItemListDialogFragment
import app.ui.dialog.PlaylistEntry
import com.at.MainActivity
import com.at.components.options.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList

internal class ReloadPlaylistsAction(private val fragment: TracksFragment, private val playlists: ArrayList<PlaylistEntry>, private val activity: MainActivity) {
    suspend fun run() {
        ItemListDialogFragment(fragment.lifecycleScope, playlists) { entry: PlaylistEntry ->
            if (entry.newName.length > 0) {
                val newName = entry.newName
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    CreatePlaylistAction(activity, newName, fragment).run()
                }
                PlaylistHelper.showToast(newName)
            } else {
                val id = entry.id
                // An id of -1 is ignored, with no job, no toast and no change to Options.
                if (id != -1L) {
                    fragment.lifecycleScope.launch(Dispatchers.IO) {
                        refreshDurationJob(activity, id, fragment)
                    }
                    val name = entry.name
                    PlaylistHelper.showToast(name)
                    // These values feed the add-to-playlist item title in the track popup.
                    Options.lastModifiedPlaylistId = id
                    Options.lastModifiedPlaylistName = name
                }
            }
        }.show(activity.supportFragmentManager, "")
    }
}
