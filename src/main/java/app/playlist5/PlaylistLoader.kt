/*
 * Gathers the user's playlists page by page, 50 at a time, answering from BaseApplication.cache
 * when an entry exists for cacheKey. fetchPage starts a PlaylistsFetch on the IO dispatcher.
 * handlePage then appends the page and either asks for the next one or finishes. On finishing, it
 * caches the list and calls listener.showDialog. A task posted one second after construction opens
 * a progress dialog, and dismissLoading cancels or closes it.
 */
package app.playlist5

import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import app.main.handlers.MainActivityCallback
import app.support.AppConfig
import app.support.AppUtils
import com.at.BaseApplication
import com.at.R
import app.playlist4.Playlist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlaylistLoader(
    internal val context: Context,
    internal val cacheKey: String?,
    private val listener: MainActivityCallback,
) {
    private var progressDialog: ProgressDialog? = null
    /**
     * An empty token means the request carries no pageToken parameter.
     */
    private var pageToken = ""

    /**
     * Volatile so that a change made in handlePage is seen by the next fetchPage, even on another
     * thread.
     */
    @Volatile
    private var firstPage = true
    internal var cacheLabel = ""
    private val playlists = ArrayList<Playlist>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Nulled by dismissLoading, which turns the delayed lambda from init into a no-op.
     */
    private var timeoutTask: TimeoutTask? = TimeoutTask()

    init {
        // Shows the progress dialog after a second unless loading has already finished
        handler.postDelayed({ timeoutTask?.run() }, 1000L)
    }

    private inner class TimeoutTask : Runnable {
        override fun run() {
            progressDialog = ProgressDialog(context)
                .also {
                    it.setCancelable(true)
                    it.show()
                    it.setContentView(R.layout.progress_bar)
                }
        }
    }

    internal fun dismissLoading() {
        // A second call throws, because the field is already null by then.
        handler.removeCallbacks(timeoutTask!!)
        timeoutTask = null

        // Returns Unit either way and touches the dialog only while the context is alive.
        return if (AppUtils.isContextAlive(context)) {
            progressDialog?.dismiss() ?: Unit
        } else {
            Unit
        }
    }

    fun fetchPage() {
        if (BaseApplication.cache.isNotEmpty()) {
            // An empty or missing cached list falls through to the network path.
            val cachedPlaylists = cacheKey?.let { BaseApplication.cache[it] } as List<Playlist>? ?: emptyList()

            if (cachedPlaylists.isNotEmpty()) {
                dismissLoading()
                listener.showDialog(cachedPlaylists)

                return
            }
        }

        val key by AppUtils.keyLazy
        // The first request goes to the channels endpoint and every later one goes to playlists.
        if (firstPage) {
            val url = "${AppConfig.apiUrl}/channels?" +
                    "part=contentDetails&maxResults=50" +
                    "&mine=true&key=" +
                    key +
                    if (!pageToken.equals("", ignoreCase = true))
                        "&pageToken=$pageToken"
                    else
                        ""
            BaseApplication.mainActivity?.let {
                // When mainActivity is null, no request is made.
                it.lifecycleScope.launch(Dispatchers.IO) {
                    PlaylistsFetch(this@PlaylistLoader, url).fetch()
                }
            }
        } else {
            val url = "${AppConfig.apiUrl}/playlists?" +
                    "part=snippet&maxResults=50" +
                    "&mine=true&key=" +
                    key +
                    if (!pageToken.equals("", ignoreCase = true))
                        "&pageToken=$pageToken"
                    else
                        ""
            BaseApplication.mainActivity?.let {
                it.lifecycleScope.launch(Dispatchers.IO) {
                    PlaylistsFetch(this@PlaylistLoader, url).fetch()
                }
            }
        }
    }

    companion object {
        /**
         * Worked example: the channels reply arrives, firstPage becomes false, and playlists is
         * fetched with no token. A reply with token "A" stores it and fetches again. A reply with
         * "" ends the chain: three requests in all.
         */
        fun handlePage(
            loader: PlaylistLoader,
            list: ArrayList<Playlist>,
            nextPageToken: String,
        ) {
            // A dead context drops this page and stops the chain.
            if (AppUtils.isContextAlive(loader.context)) {
                loader.playlists += list

                if (loader.firstPage) {
                    loader.firstPage = false
                    loader.fetchPage()
                } else if (nextPageToken.equals("", ignoreCase = true)) {
                    // No further page: cache and deliver the collected playlists
                    loader.dismissLoading()
                    loader.cacheKey?.let {
                        BaseApplication.cache.put(it, loader.playlists)
                    }
                    loader.listener.showDialog(loader.playlists)
                } else {
                    loader.pageToken = nextPageToken
                    loader.fetchPage()
                }
            }
        }
    }
}
