package app.playback

import app.database.ops.PlaylistStore
import com.at.MainActivity
import com.at.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the stored playlist for a keyword and renders it on the main thread.
 */
class LoadTitledPageTask(
    private val activity: MainActivity,
    private val keyword: String
) {

    suspend operator fun invoke() {
        // An empty keyword falls back to the generic search title
        val computedTitle: String = if (keyword.isEmpty())
            activity.getString(R.string.action_search)
        else
            keyword
        // The same value goes to the lookup and to PageRenderTask.
        val pageSize = 120
        // Load the playlist for the keyword
        val database = PlaylistStore
        // The lookup uses the raw keyword, not computedTitle; the fallback only changes the shown
        // title.
        val pl = database.findPlaylistByKeyword(activity, keyword, pageSize)
        // Switch to main and render page
        withContext(Dispatchers.Main) {
            PageRenderTask(activity, computedTitle, pl, pageSize, false).invoke()
        }
    }
}
