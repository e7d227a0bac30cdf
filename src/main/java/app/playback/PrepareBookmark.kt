/*
 * Looks up a stored playlist by keyword and sets its type. It then opens it through openPageSetup
 * on the main thread, because that call works on UI objects.
 */
package app.playback

import app.database.ops.PlaylistStore
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun prepareBookmark(activity: MainActivity,keyword:String,url:String) {
    val pageInfo = PlaylistStore.instance.findPlaylistByYoutubeId(activity, keyword)
    pageInfo.type = 100
    withContext(Dispatchers.Main) { openPageSetup(activity, url, pageInfo) }
}
