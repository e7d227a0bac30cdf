// Interim stand-in for the first-commit app/ui/DialogUtils.kt, which stays in src/pending until
// BaseApplication and its dialogs build. Only postToastMessage, which the playlist database
// calls; delete this file when DialogUtils is brought in.
package app.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object DialogUtils {
    fun postToastMessage(context: Context, message: String) {
        if (!message.isBlank()) {
            Handler(Looper.getMainLooper()).post { Toast.makeText(context, message, Toast.LENGTH_LONG).show() }
        }
    }
}
