package app.playback

import app.database.ops.PlaylistStore
import com.at.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens the page of a "JAR_" keyword (an artist id): the stored playlist of type 150 for it, shown
 * titled [title]; the page loads its tracks (cache or network) when it shows.
 */
class KeywordPageTask(
    private val activity: MainActivity,
    private val keyword: String,
    private val title: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val playlist = PlaylistStore.findPlaylistByKeyword(activity, keyword, 150)
        withContext(Dispatchers.Main) {
            PageRenderTask(activity, title, playlist, 150, false).invoke()
        }
    }
}
