/*
 * Runs a fetch task on a track's resolved URL on the IO dispatcher, then opens the result on the
 * main dispatcher.
 */
package app.artist

import app.fetch.PermalinkFetchTask
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.loadCurrentUrlSuspend(activity: MainActivity,source: Track) {
    val url: String = withContext(Dispatchers.IO) { PermalinkFetchTask(source.getResolvedUrl()).run()}
    withContext(Dispatchers.Main) {
        loadUrlSuspend(activity,url)
    }
}
