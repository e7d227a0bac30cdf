/*
 * Imports the items of several playlists one page at a time and hands every playlist, paired with
 * its tracks, to a result callback. loadNextPage builds the request for the playlist at
 * playlistIndex using the stored page token. It runs the request on the IO dispatcher, parses the
 * page and passes it to appendPage. appendPage then either asks for the next page or moves on to
 * the next playlist. Index, token and collected tracks live in fields, so the chain is strictly
 * sequential and each step starts the next. A runnable posted on the main looper at construction
 * is removed, and the progress dialog dismissed, when the chain ends or fails.
 */
package app.playlist5

import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import app.artist.Track
import app.main.handlers.CrashReporter
import app.main.handlers.ResultCallback
import okhttp3.Request
import okhttp3.Response
import app.playlist.PlaylistPage
import app.playlist4.Playlist
import app.support.AppUtils
import app.support.AppUtils2
import app.support.AppConfig
import app.support.dismissDialogSafely
import app.ui.DialogUtils
import com.at.BaseApplication
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException

/**
 * playlistsToImport must hold at least one playlist, because loadNextPage reads index 0 without a
 * size check.
 */
class PlaylistImporter(
    internal val context: Context,
    private val playlistsToImport: ArrayList<Playlist>,
    private val authToken: String,
    private val callback: ResultCallback
) {
    /**
     * Index of the playlist being read; it only advances in appendPage once that playlist's last
     * page has arrived.
     */
    private var playlistIndex = 0
    internal var progressDialog: ProgressDialog? = null
    /**
     * Page token sent with the next request; empty means the first page of the current playlist.
     */
    private var token = ""
    /**
     * Finished playlists with their tracks, in the order they completed; this is what the callback
     * receives.
     */
    private val importedPlaylists = ArrayList<Pair<Playlist, ArrayList<Track>>>()
    /**
     * Tracks gathered across pages of the current playlist only.
     */
    private var tempList = ArrayList<Track>()

    private val handler : Handler

    private val timeoutRunnable = ArtistItem(this, 0)

    init {
        handler = Handler(Looper.getMainLooper())
        // Posted once, 1000 ms after construction, on the main thread; the completion path and the
        // error paths remove it.
        handler.postDelayed(timeoutRunnable, 1000)
    }

    /**
     * Example: a playlist with two pages gives a first call with token "X", which stores X and
     * requests again with &pageToken=X. The second call gets "", so the pair is stored and the
     * index moves on. With one playlist the callback fires, here on the IO dispatcher.
     */
    private fun appendPage(parsed: ArrayList<Track>, token: String) {
        tempList.addAll(parsed)

        // An empty page token means the current playlist has been read completely
        if (token.equals("", ignoreCase = true)) {
            this.token = token
            val playlist = playlistsToImport[playlistIndex]
            val importedPlaylist = Pair(playlist, tempList)
            importedPlaylists.add(importedPlaylist)

            // A fresh list is required because the stored pair keeps a reference to the old one.
            tempList = ArrayList()
            playlistIndex++
            if (playlistIndex < playlistsToImport.size) {
                loadNextPage()
            } else {
                handler.removeCallbacks(timeoutRunnable)
                dismissDialogSafely(progressDialog)
                callback.invoke(importedPlaylists)
            }
        } else {
            this.token = token
            loadNextPage()
        }
    }

    fun loadNextPage() {

        val playlistsFetch = PlaylistItemsFetch(19)

        playlistsFetch.token = token

        val url = playlistsToImport[playlistIndex].providerId

        // Without a main activity the import stops silently, and the dialog and runnable are left
        // as they are.
        val mainActivity = BaseApplication.mainActivity ?: return

        mainActivity.lifecycleScope.launch {
            val apiBaseUrl = AppConfig.apiUrl

            // Each request asks for at most 50 items; larger playlists need several pages.
            val apiUrl = ("${apiBaseUrl}/playlistItems?part=snippet,contentDetails&maxResults=50&playlistId=${url}&key=${playlistsFetch.apiKey.value}")

            val finalUrl = if (!playlistsFetch.token.equals("", ignoreCase = true)) {
                apiUrl + "&pageToken=" + playlistsFetch.token
            } else {
                apiUrl
            }

            val savedAuthToken = this@PlaylistImporter.authToken

            withContext(Dispatchers.IO) {
                // If the activity is gone by the time IO work starts, no request is made.
                val activity = BaseApplication.mainActivity ?: return@withContext

                val requestBuilder = Request.Builder()
                requestBuilder.url(finalUrl)

                // Auth, certificate and package headers are added only when a token is present.
                if (!savedAuthToken.isBlank()) {
                    requestBuilder.header("Authorization", "Bearer $savedAuthToken")
                    requestBuilder.header("X-Android-Cert", AppUtils.getSignatureFingerprint(activity))
                    val packageName = activity.packageName ?: ""
                    requestBuilder.header("X-Android-Package", packageName)
                }

                val request: Request = requestBuilder.build()
                var logMessage = ""
                var responseStr = ""
                var response: Response? = null
                try {
                    response =
                        AppUtils2.getCommonCatalog().execute(context, finalUrl, false, request)

                    // Holds "" for a 200 response, otherwise the error text plus code. A non-404
                    // failure with a live activity clears the Google token, stops the chain and
                    // toasts. A 404, or no live activity, falls through with the message.
                    val responseCode = if ((response?.code ?: -1) != 200) {
                        val code = response?.code ?: -1

                        val currentActivity = BaseApplication.mainActivity
                        if (code != 404 && currentActivity != null && !currentActivity.isFinishing) {
                            currentActivity.clearGoogleToken()
                            handler.removeCallbacks(timeoutRunnable)
                            dismissDialogSafely(progressDialog)

                            DialogUtils.postToastMessage(context, context.getString(2131887395) + " " + code)

                            return@withContext
                        } else {
                            val errorMsg =
                                context.getString(2131887395)
                            errorMsg + " " + code
                        }
                    } else {
                        ""
                    }

                    // The message stays empty only for a 200 with a body, and only then is the
                    // body read.
                    logMessage = if (null == response?.body) {
                        context.getString(2131887161)
                    } else {
                        responseCode
                    }


                    if (logMessage.isEmpty()) {
                        responseStr =
                            AppUtils.readStreamToString(response?.body?.byteStream())
                    }
                } catch (e: IOException) {
                    // On an IOException responseStr stays empty, which triggers the error toast
                    // below.
                    logMessage = context.getString(2131887038)
                } finally {
                    response?.close()
                }

                // An empty body ends the progress UI and shows whatever message was recorded.
                if (responseStr.isBlank()) {
                    handler.removeCallbacks(timeoutRunnable)
                    dismissDialogSafely(progressDialog)

                    DialogUtils.postToastMessage(context, logMessage)
                }

                try {
                    val playlistPage = PlaylistPage()
                    // Reset before parsing so the token seen afterwards comes from this page
                    // alone; null is passed on as "".
                    playlistPage.pageToken = ""
                    val parsed = playlistPage.parsePlaylistItems(responseStr)

                    // Every parsed track gets durationText "-1".
                    for (track in parsed) {
                        track.durationText = "-1"
                    }

                    appendPage(parsed, playlistPage.pageToken ?: "")
                } catch (e: JSONException) {
                    // A JSON error ends the chain with a toast that includes the exception
                    // message.
                    CrashReporter.recordException(e)
                    logMessage = context.getString(2131886788) + " " + e.message
                    handler.removeCallbacks(timeoutRunnable)
                    dismissDialogSafely(progressDialog)

                    DialogUtils.postToastMessage(context, logMessage)
                }
            }
        }
    }
}
