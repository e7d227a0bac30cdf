/*
 * Shows a toast, finishes the calling activity and sets Options.lyrics. On API 26 or later with
 * the pip option on, it starts MainActivity as a new task when that activity is alive and in
 * picture-in-picture mode.
 */
package app.lyrics

import android.content.Intent
import app.support.AppUtils
import app.support.SdkChecks
import app.ui.DialogUtils
import com.at.BaseApplication
import com.at.MainActivity
import com.at.components.options.Options
import androidx.appcompat.app.AppCompatActivity

class ReturnToMainCoroutine(private val activity: AppCompatActivity) {
    suspend fun returnToMain() {
        DialogUtils.showToastIfAvailable(2131886832)
        // finish only schedules the close, so the lines after it still run and this activity can
        // still start MainActivity.
        activity.finish()
        Options.lyrics = true
        if (SdkChecks.isAtLeastApi26() && Options.pip) {
            val mainActivity = BaseApplication.mainActivity
            if (mainActivity != null) {
                if (AppUtils.isContextAlive(mainActivity) && SdkChecks.isAtLeastApi26() &&
                    mainActivity.isInPictureInPictureMode
                ) {
                    // Reached only when the main activity is alive and in picture-in-picture mode;
                    // otherwise finishing this activity is all that happens.
                    activity.startActivity(
                        Intent(
                            activity,
                            MainActivity::class.java
                        ).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                    )
                }
            }
        }
    }
}
