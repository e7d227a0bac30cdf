/*
 * Parses a URL string and opens it through AppUtils.openUri for the activity, returning that
 * call's result.
 */
package app.defaults

import android.net.Uri
import app.support.AppUtils
import com.at.MainActivity

class UrlOpener(private val activity: MainActivity, private val url: String) {

    suspend fun open(): Boolean = AppUtils.openUri(activity, Uri.parse(url))
}
