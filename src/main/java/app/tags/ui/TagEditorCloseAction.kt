/*
 * Closes the tag editor and may bring MainActivity back to the front with a new-task intent. That
 * relaunch happens only when picture-in-picture is supported, Options.pip is on, and the main
 * activity is both active and in picture-in-picture mode.
 */
package app.tags.ui

import android.content.Intent
import app.util.ActivityUtils
import app.util.PipUtils
import com.at.BaseApplication
import com.at.MainActivity
import com.at.components.options.Options
import com.at.tags.TagEditorActivity

fun TagEditorActivity.closeAction() {
    // finish is called first, so the editor is already closing when the intent is started.
    finish()
    if (PipUtils.isPipSupported() && Options.pip) BaseApplication.mainActivity?.let { activity ->
          if (ActivityUtils.isActive(activity) && PipUtils.isPipSupported() && activity.isInPictureInPictureMode) {
            val mainActivityIntent = Intent(
              this,
              MainActivity::class.java
            )
            mainActivityIntent.flags =
              Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(mainActivityIntent)
          }
        }
}
