package app.playback

import app.database.ops.PlaylistStore
import com.at.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens the search results for [keyword] that come from [url]: the stored playlist of type 100 for
 * the keyword, with [url] as its provider id, shown titled [name]; the page loads its tracks
 * (cache or network) when it shows.
 */
class UrlSearchTask(
    private val activity: MainActivity,
    private val keyword: String,
    private val name: String,
    private val url: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val playlist = PlaylistStore.findPlaylistByKeyword(activity, keyword, 100)
        playlist.providerId = url
        withContext(Dispatchers.Main) {
            PageRenderTask(activity, name, playlist, 100, false).invoke()
        }
    }
}
