package app.playback

import app.database.ops.PlaylistStore
import com.at.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens the list of a "JAL_" keyword (an album id): the stored playlist of type 151 for it, shown
 * titled [title]; the page loads its tracks (cache or network) when it shows.
 */
class KeywordListTask(
    private val activity: MainActivity,
    private val keyword: String,
    private val title: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val playlist = PlaylistStore.findPlaylistByKeyword(activity, keyword, 151)
        withContext(Dispatchers.Main) {
            PageRenderTask(activity, title, playlist, 151, false).invoke()
        }
    }
}
