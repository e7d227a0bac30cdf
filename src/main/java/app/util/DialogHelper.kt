package app.util

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

object DialogHelper {
    /** Shows [dialog] over [activity] under [tag], unless the activity already saved its state. */
    @JvmStatic
    fun show(dialog: DialogFragment, activity: FragmentActivity, tag: String) {
        val manager = activity.supportFragmentManager
        if (!manager.isStateSaved) dialog.show(manager, tag)
    }
}
