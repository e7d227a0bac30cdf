package app.ui

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.artist.Track
import app.main.handlers.CrashReporter
import com.at.MainActivity

/**
 * The "yes" of the review prompt: opens the app's page in the store so that it can be rated.
 * [track] and [welcome] are what the prompt was shown for.
 */
class ConfirmListener(
    private val activity: MainActivity,
    private val track: Track,
    private val welcome: Boolean,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: ActivityNotFoundException) {
            CrashReporter.recordException(e)
        }
    }
}
