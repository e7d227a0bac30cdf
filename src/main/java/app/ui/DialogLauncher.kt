package app.ui

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** Shows a dialog fragment over [activity], unless its state is already saved. */
object DialogLauncher {
    fun show(dialog: DialogFragment, activity: FragmentActivity, tag: String) {
        if (!activity.supportFragmentManager.isStateSaved) dialog.show(activity.supportFragmentManager, tag)
    }
}
