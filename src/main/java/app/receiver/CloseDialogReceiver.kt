/*
 * When the system closes its dialogs because the recent-apps screen was opened, this receiver puts
 * the main activity into picture-in-picture. It acts only if that activity exists, is still alive
 * and is in the foreground, and it ignores every other action or reason.
 */
package app.receiver

import app.support.AppUtils
import com.at.BaseApplication

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class CloseDialogReceiver : BroadcastReceiver() {
    private val reasonKey = "reason"
    private val recentAppsReason = "recentapps"

    override fun onReceive(context: Context, intent: Intent) {
        val activity = BaseApplication.mainActivity
        if (activity != null && AppUtils.isContextAlive(activity) && activity.isForeground) {
            val action = intent.action
            // The match is case-sensitive, and a null action fails it rather than throwing.
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS", ignoreCase = false)) {
                val reason = intent.getStringExtra(reasonKey)
                if (reason == recentAppsReason) {
                    activity.enterPictureInPicture()
                }
            }
        }
    }
}
