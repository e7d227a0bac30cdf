/*
 * Hosts a Compose tree inside a plain Dialog, whose window has no lifecycle or saved-state owner
 * of its own for Compose to find.
 */
package app.ui.common

import android.app.Activity
import android.app.Dialog
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

/** Shows [content] in [dialog], composed under [activity]'s lifecycle. */
object DialogHost {
    fun show(activity: Activity, dialog: Dialog, content: @Composable () -> Unit) {
        val view = ComposeView(activity)
        view.setContent(content)
        dialog.setContentView(view)
        val decor = dialog.window?.decorView
        // Compose looks these owners up from the window's root view when it attaches. They are set
        // before show(), so they are already in place when the view attaches.
        if (activity is ComponentActivity && decor != null) {
            decor.setViewTreeLifecycleOwner(activity)
            decor.setViewTreeSavedStateRegistryOwner(activity)
        }
        dialog.show()
    }
}
