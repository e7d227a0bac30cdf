package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/** Helpers for handing content to other apps. */
object AppUtils {
    /**
     * Lets every app that can take [intent] read the content uris it carries (its EXTRA_STREAM
     * files from the app's FileProvider).
     */
    @JvmStatic
    fun prepareShareIntent(context: Context, intent: Intent) {
        val uris = intent.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM) ?: return
        val handlers = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (handler in handlers) {
            for (uri in uris) {
                context.grantUriPermission(handler.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
    }
}
