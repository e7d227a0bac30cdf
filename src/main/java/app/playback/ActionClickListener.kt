/*
 * Runs the header button that this listener was built for, chosen by its action code. Code 0
 * reloads the tracks fragment and code 1 plays the playlist shuffled. Code 2 opens a sort-order
 * choice dialog, and code 3 or any other code asks for confirmation.
 */
package app.playback

import android.view.View
import app.main.handlers.MusicUtils
import app.playlist2.EditTextCallback
import app.support.AppUtils
import app.ui.dialog.ChoiceDialog

class ActionClickListener(private val owner: HeaderViewHolder, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val task = owner
        when (action) {
            // The cast throws if the adapter's fragment is not a TracksFragment.
            0 -> (task.adapter.fragment as TracksFragment).scheduleReload(0)
            1 -> MusicUtils.playShuffled(task.adapter.playlist.tracks)
            2 -> {
                val adapter = task.adapter
                val activity = adapter.mainActivity
                if (activity != null) {
                    // The dialog is skipped when the activity is null or AppUtils.isContextAlive
                    // reports it gone.
                    if (AppUtils.isContextAlive(activity)) {
                        ChoiceDialog(adapter.playlist.sortOrder, EditTextCallback(adapter, 4)).show(activity.supportFragmentManager, "")
                    }
                }
            }
            3 -> task.adapter.showConfirmDialog()
            else -> task.adapter.showConfirmDialog()
        }
    }
}
