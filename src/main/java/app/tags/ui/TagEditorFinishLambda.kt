/*
 * Runs after tags are saved. It shows the tags-updated toast when a toast can be shown, finishes
 * the editor, and then applies the same picture-in-picture check as closeAction to reopen
 * MainActivity in a new task.
 */
package app.tags.ui

import android.content.Intent
import app.ui.DialogUtils
import app.util.ActivityUtils
import app.util.PipUtils
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.tags.TagEditorActivity

class TagEditorFinishLambda(private val activity: TagEditorActivity) {

    suspend operator fun invoke() {

            DialogUtils.showToastIfAvailable(R.string.tags_updated)

        activity.finish()

        // Both PiP support checks, the Options.pip setting, and the active, in-PiP state of the
        // main activity must all hold. If there is no main activity, nothing is started.
        if (PipUtils.isPipSupported() && Options.pip) BaseApplication.mainActivity?.let { current ->
              if (ActivityUtils.isActive(current) && PipUtils.isPipSupported() && current.isInPictureInPictureMode) {

                val mainActivityIntent = Intent(
                  activity,
                  MainActivity::class.java
                )

                mainActivityIntent.flags =
                  Intent.FLAG_ACTIVITY_NEW_TASK

                activity.startActivity(mainActivityIntent)
              }
            }
    }
}
