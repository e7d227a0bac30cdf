/*
 * Opens a URL through DialogUtils.openWebPage with fixed flag values.
 */
package app.artist

import app.ui.DialogUtils
import com.at.MainActivity

suspend fun MainActivity.loadUrlSuspend(activity: MainActivity,url: String) {
    DialogUtils.openWebPage(activity, url, true, false, false, true)
}
