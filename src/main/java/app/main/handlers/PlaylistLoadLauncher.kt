/*
 * Opens the playlist picker dialog for a track, handing each choice to PlaylistLoadTask.load on
 * the activity's lifecycle scope; nothing is shown once the activity is no longer alive.
 */
package app.main.handlers

import androidx.lifecycle.lifecycleScope
import app.artist.Track
import app.database.ops.PlaylistPickerEntry
import app.support.AppUtils
import app.ui.dialog.ItemListDialogFragment
import com.at.MainActivity

class PlaylistLoadLauncher(
    private val activity: MainActivity,
    private val entries: ArrayList<PlaylistPickerEntry>,
    private val track: Track
) {

    suspend fun launch() {
        if (!AppUtils.isContextAlive(activity)) return
        val task = PlaylistLoadTask(activity, track)
        val fragment = ItemListDialogFragment(activity.lifecycleScope, entries, task::load)
        fragment.show(activity.supportFragmentManager, "")
    }
}
