package app.playback

import android.view.View
import app.main.handlers.MusicUtils
import app.playlist2.EditTextCallback
import app.support.AppUtils
import app.ui.dialog.ChoiceDialog
import v0.H

class ActionClickListener(private val owner: DelayedTask, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val task = owner
        when (action) {
            0 -> (task.playlistAdapter.fragment as TracksFragment).scheduleReload(0)
            1 -> MusicUtils.playShuffled(task.playlistAdapter.playlist.tracks)
            2 -> {
                val adapter = task.playlistAdapter
                val activity = adapter.mainActivity
                if (activity != null) {
                    if (AppUtils.isContextAlive(activity)) {
                        ChoiceDialog(adapter.playlist.sortOrder, EditTextCallback(adapter, 4)).H(activity, "")
                    }
                }
            }
            3 -> task.playlistAdapter.showConfirmDialog()
            else -> task.playlistAdapter.showConfirmDialog()
        }
    }
}
