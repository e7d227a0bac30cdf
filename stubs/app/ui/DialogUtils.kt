// Interim stand-in for the first-commit app/ui/DialogUtils.kt, which stays in src/pending until
// BaseApplication and its dialogs build. Only postToastMessage, which the playlist database
// calls, the toasts of playback (postToastRunnable, showToast), and dialogTheme, which BaseApplication
// sets; delete this file when DialogUtils is brought in.
package app.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object DialogUtils {
    var dialogTheme = 0

    fun postToastMessage(context: Context, message: String) {
        if (!message.isBlank()) {
            Handler(Looper.getMainLooper()).post { Toast.makeText(context, message, Toast.LENGTH_LONG).show() }
        }
    }

    /** Shows the string [resId] for [duration] on the main thread. */
    @JvmStatic
    fun postToastRunnable(context: Context?, resId: Int, duration: Int): Boolean {
        if (context == null) return false
        return Handler(Looper.getMainLooper()).post { Toast.makeText(context, resId, duration).show() }
    }

    @JvmStatic
    fun showToast(context: Context, resId: Int, duration: Int) {
        Toast.makeText(context, resId, duration).show()
    }
}
