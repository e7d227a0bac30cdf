/*
 * Runs one authorized request for a page of playlists and routes the outcome to its PlaylistLoader
 * owner. The owner supplies the context and auth token (cacheKey), and failures write a message
 * into the owner's cacheLabel. When no body text was read, that label is toasted and loading
 * dismissed, provided the context is still alive. A readable body is parsed and passed with its
 * next page token to PlaylistLoader.handlePage.
 */
package app.playlist5

import android.util.Log
import app.main.handlers.CrashReporter
import okhttp3.Request
import okhttp3.Response
import app.youtube.parse.PlaylistParser
import app.support.AppUtils
import app.support.AppUtils2
import app.ui.DialogUtils
import app.util2.AppHelpers
import com.at.BaseApplication
import org.json.JSONException

class PlaylistsFetch(
    private val owner: PlaylistLoader,
    private val url: String
)  {
    suspend fun fetch() {
        // Stays null on every failure path, which selects the error branch after the request.
        var json : String? = null
        val context = owner.context

        val requestBuilder: Request.Builder = Request.Builder()
        requestBuilder.url(url)

        val authToken = owner.cacheKey
        // The bearer header is sent whatever the token's value.
        requestBuilder.header("Authorization", "Bearer $authToken")

        // The fetch's own context gives the app's certificate, with or without a main activity.
        val certificate = AppUtils.getSignatureFingerprint(context)
        requestBuilder.header("X-Android-Cert", certificate)

        val packageName = context.packageName
        requestBuilder.header("X-Android-Package", packageName)

        val request = requestBuilder.build()
        var response : Response? = null

        try {

            response = AppUtils2.getCommonCatalog().execute(context, url, false, request)

            when {
                // The null-body case is checked first, so later branches can use response as
                // non-null.
                response?.body == null -> {
                    // This toast comes on top of the cacheLabel toast shown later, since json
                    // stays null.
                    DialogUtils.postToastRunnable(context, 2131887161, 1)
                }
                response.code != 200 -> {
                    val code = response.code

                    val currentActivity = BaseApplication.mainActivity
                    // A non-404 failure with a live activity clears the stored Google token and
                    // blanks cacheLabel.
                    if (code != 404 && currentActivity != null && !currentActivity.isFinishing) {
                        currentActivity.clearGoogleToken()
                        owner.cacheLabel = ""
                    } else {
                        // A 404 gets its own message; for example, a 403 without a live activity
                        // gives the general message plus " - 403".
                        var errorMsg: String? = context.getString(if (code == 404) 2131887174 else 2131887395)
                        errorMsg += " - $code"

                        val exception = Exception()
                        Log.getStackTraceString(exception)

                        owner.cacheLabel = errorMsg
                    }
                }
                else -> {
                    json = AppUtils.readStreamToString(response.body!!.byteStream())
                }
            }
        } catch (e: OutOfMemoryError) {
            // Out-of-memory errors are logged as an event and reported, and a garbage collection
            // is requested.
            AppHelpers.logEventSimple("oom_import_youtube_playlists")
            CrashReporter.recordException(e)
            System.gc()
            owner.cacheLabel = context.getString(2131886459)
        } catch (e: Exception) {
            CrashReporter.recordException(e)
            DialogUtils.reportAndNotify()
            owner.cacheLabel = context.getString(2131886459)
        } finally {
            response?.close()
        }

        if (json == null) {
            val error = owner.cacheLabel
            val isActive = AppUtils.isContextAlive(context)
            if (isActive) {
                owner.dismissLoading()
                DialogUtils.postToastMessage(context, error)
            }
        } else {
            try {
                val parser = PlaylistParser()
                // The token is reset so that only this page's value reaches handlePage; null
                // becomes "".
                parser.nextPageToken = ""
                val result = parser.parseItems(json)

                // The page is handed on only when the auth token is non-null.
                if (authToken != null) {
                    PlaylistLoader.handlePage(owner, result, parser.nextPageToken ?: "")
                }
            } catch (e: JSONException) {
                CrashReporter.recordException(e)


                // The parse error text plus the exception message becomes cacheLabel and is
                // toasted if the context is alive.
                var error = context.getString(2131886788)

                error += " " + e.message

                owner.cacheLabel = error
                val isActive = AppUtils.isContextAlive(context)
                if (isActive) {
                    owner.dismissLoading()
                    DialogUtils.postToastMessage(context, error)
                }
            }

        }
    }

}
