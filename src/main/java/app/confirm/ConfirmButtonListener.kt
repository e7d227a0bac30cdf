package app.confirm

import android.content.DialogInterface
import app.ui.CancelAction
import com.at.MainActivity

/**
 * The buttons of the "Remove ads?" prompt (AppHelpers.showConfirmDialog): [kind] 0 (OK) opens the
 * paywall; 1 (Cancel) puts the prompt off as cancelling it does (CancelAction kind 3).
 */
class ConfirmButtonListener(private val activity: MainActivity, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> activity.openPaywall(true)
            else -> CancelAction(activity, 3).onCancel(dialog)
        }
    }
}
