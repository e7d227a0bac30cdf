/*
 * Starts song generation in the activity's lifecycle scope and shows the Compose view without
 * waiting for it. The task runs on the IO dispatcher; once it returns, the coroutine clears the
 * shared view model and progress flag in AppHelpers. Meanwhile, on API 33+ without the
 * notification permission, it shows a message dialog whose action is a MainActionRunner with code
 * 25.
 */
package app.lantenix

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.main.handlers.ClickHandler as MainActionRunner
import pelririx.AppHelpers
import app.ui.dialog.showMessageDialog
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationPermissionAction(
    private val activity: MainActivity,
    private val genre: String,
    private val prompt: String,
    private val instrumental: Boolean,
    private val autoPlay: Boolean
) : () -> Any {
    override fun invoke(): Any {
        // The coroutine is tied to the activity's lifecycle. If it is cancelled or the task
        // throws, the AppHelpers resets after withContext are skipped.
        activity.lifecycleScope.launch {
            withContext(Dispatchers.IO) { SongGenerationTask(activity, genre, prompt, instrumental, autoPlay).run() }
            AppHelpers.viewModel = null
            AppHelpers.progressReopened = false
        }
        val sdkInt = Build.VERSION.SDK_INT
        val permissionMissing = if (sdkInt >= 33) {
            ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED
        } else {
            !NotificationManagerCompat.from(activity).areNotificationsEnabled()
        }
        // The dialog is only offered where the runtime permission exists
        if (permissionMissing && sdkInt >= 33) {
            val title = activity.getString(2131887115)
            val message = activity.getString(2131887239)
            showMessageDialog(activity, title, message, MainActionRunner(activity, 25))
        }
        AppHelpers.showComposeView(activity)
        return Unit
    }
}
