/*
 * Runs the PKCE code exchange on a background AsyncTask thread using the stored session id,
 * config, app key and host. It returns the AuthResult, or null when the exchange throws
 * DbxException.
 */
package app.auth

import android.os.AsyncTask
import app.auth.net.AuthResult
import app.auth.net.Host
import app.auth.net.PkceManager
import app.subtitles.AccountSettings
import com.dropbox.core.DbxException

class AuthTask(
    val sessionId: String?,
    val mPKCEManager: PkceManager,
    val requestConfig: AccountSettings,
    val appKey: String,
    val host: Host
) : AsyncTask<Void, Void, AuthResult>() {

    override fun doInBackground(vararg params: Void): AuthResult? {
        try {
            return mPKCEManager.exchangeCode(requestConfig, sessionId, appKey, host)
        } catch (e: DbxException) {
            e.message
        }

        return null
    }
}
