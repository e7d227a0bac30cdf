/*
 * Fetches an OAuth token for the activity's account with GoogleAuthUtil and stores it in
 * activity.authToken. Any failure leaves the token blank and ends the call. A non-blank token
 * triggers MainActivityRunnable code 6 on the main thread. getToken blocks, so callers such as
 * ClickHandler run this on Dispatchers.IO.
 */
package app.main.handlers

import app.support.AppConfig
import app.ui.DialogUtils
import handlers.DebugFlags
import com.at.MainActivity
import com.at.R
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.UserRecoverableAuthException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import javax.net.ssl.SSLHandshakeException

internal suspend fun loadAuthToken(activity: MainActivity) {
    // Cleared first so that a missing account or any caught failure leaves it blank, which stops
    // the function at the blank check below.
    activity.authToken = ""
    try {
        val accountName = activity.accountName
        if (accountName != null) {
            activity.authToken = GoogleAuthUtil.getToken(activity, accountName, AppConfig.getRegionPath())
        }
    } catch (e: SSLHandshakeException) {
        CrashReporter.recordException(e)
    } catch (e: IOException) {
        if (DebugFlags.debug) e.message
        CrashReporter.recordException(e)
    } catch (e: UserRecoverableAuthException) {
        // In the recoverable case, the intent it carries is started for result with request code
        // 25007 instead of being recorded, and this call then ends at the blank check.
        val intent = e.intent
        if (intent != null) {
            activity.startActivityForResult(intent, 25007)
        }
    } catch (e: GoogleAuthException) {
        if (DebugFlags.debug) e.message
        CrashReporter.recordException(e)
    } catch (e: VerifyError) {
        DialogUtils.showToastIfAvailable(R.string.ssl_error)
        CrashReporter.recordException(e)
    }
    // An empty or whitespace-only token ends here without running the follow-up.
    if (activity.authToken.isBlank()) return
    // The follow-up runs on Dispatchers.Main, not on the IO thread the token was fetched on.
    withContext(Dispatchers.Main) { MainActivityRunnable(activity, 6).run() }
}
