/*
 * Saves a Dropbox credential from the auth flow when the common settings hold no account, then
 * opens the Dropbox folder browser on the main thread. A credential is built from the
 * AuthActivity.result extras only if access token, secret and UID are all non-empty. It is then
 * encoded into Options.dropbox and the options file is written asynchronously. The UI step runs
 * either way, but opens the browser only when the main activity is alive and Options.dropbox is
 * not empty.
 */
package app.playback

import android.content.Context
import android.os.Bundle
import app.dispatch2.ConfigHolder
import com.dropbox.core.oauth.DbxCredential as DropboxAccount
import app.playlist2.FolderBrowserFragment
import app.storage.OptionsStore
import app.support.AppUtils
import app.support.AppUtils2
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.dropbox.core.android.AuthActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DropboxAuthHandler {
    suspend fun run() {
        val commonSettings0 = AppUtils2.getCommonSettings()
        // Casting to the non-null Context throws if mainActivity is null at this point.
        val that = BaseApplication.mainActivity as Context
        if (commonSettings0.getAccount() == null) {
            // Reads the credential delivered by the Dropbox auth flow
            val result0 = AuthActivity.result?.run {
                val string0 = this.getStringExtra("ACCESS_TOKEN")
                val string1 = this.getStringExtra("ACCESS_SECRET")
                val string2 = this.getStringExtra("UID")
                // cond0 becomes true only when all three extras are present and non-empty, so one
                // missing value gives a null result.
                var cond0 = false
                if (string0 != null) {
                    if ("" != string0) {
                        if (string1 != null) {
                            if ("" != string1) {
                                if (string2 != null) {
                                    if ("" != string2) {
                                        cond0 = true
                                    }
                                }
                            }
                        }
                    }
                }
                if (cond0) {
                    val string3 = this.getStringExtra("CONSUMER_KEY")
                    val string4 = this.getStringExtra("REFRESH_TOKEN")
                    // A missing or negative EXPIRES_AT gives a null expiry, e.g. the default -1
                    // maps to null.
                    val long0 = this.getLongExtra("EXPIRES_AT", -1L)
                    val long1: Long? = if (long0 >= 0L) long0 else null
                    DropboxAccount(string1!!, long1, string4, string3)
                } else {
                    null
                }
            }
            result0?.let {
                // The credential's string form is turned into bytes and encoded before it is
                // stored.
                Options.dropbox = AppUtils.encodeSecret(it.toString().toByteArray())
                OptionsStore.writeOptionsFileAsync(that)
            }
        }
        // Title, toolbar and fragment changes run on Dispatchers.Main.
        withContext(Dispatchers.Main) {
            val mainActivity0 = BaseApplication.mainActivity
            mainActivity0?.takeIf { _that11: MainActivity -> AppUtils.isContextAlive(_that11) && Options.dropbox.isNotEmpty() }?.let { activity0 ->
                ConfigHolder.setCurrentScreen(R.string.dropbox)
                activity0.setPageTitle("Dropbox")
                activity0.setToolbarBackEnabled(true)
                val newInstance0 = FolderBrowserFragment()
                val bundle0 = Bundle()
                bundle0.putInt("parameterFoldersType", 1)
                newInstance0.setArguments(bundle0)
                MainActivity.getCurrentTabFragment()?.show(newInstance0, true)
            }
        }
    }
}
