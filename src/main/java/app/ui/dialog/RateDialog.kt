package app.ui.dialog

import androidx.fragment.app.DialogFragment
import app.support.SystemUtils

/** The "rate this app" dialog; [rateNow] takes the user to the app's store page. */
class RateDialog : DialogFragment() {
    fun rateNow() {
        val context = context ?: return
        SystemUtils.openPlayStore(context, context.packageName)
        dismissAllowingStateLoss()
    }
}
