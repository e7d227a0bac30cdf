/*
 * Shows a ThumbsUpDialogFragment over the chat activity, but only while AppUtils reports that
 * activity's context as alive; otherwise it does nothing.
 */
package app.chat.core

import app.support.AppUtils
import app.ui.DialogLauncher
import app.ui.dialog.ThumbsUpDialogFragment
import com.at.ui.chat.ChatActivity

internal class ShowDialogAction(private val activity: ChatActivity) {
    operator fun invoke() {
      if (AppUtils.isContextAlive(activity)) {
        DialogLauncher.show(ThumbsUpDialogFragment(), activity, "")
      }
    }
}
