package app.playback

import app.database.ops.PlaylistStore
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadAndShowPageTask(
    private val activity: MainActivity,
    private val title: String?,
    private val pageNumber: Int,
    private val cacheTime: Long,
    private val reload: Boolean
) {

    // Load the playlist for the title, then show it on the main thread
    suspend operator fun invoke(): Unit {
        run {
            // The lookup runs on the caller's dispatcher; only the apply step moves to Main.
            val database = PlaylistStore
            val activity = activity
            val title = title
            // pageNumber fills the slot where LoadTitledPageTask passes its page size.
            val pageSize = pageNumber
            val pl = database.findPlaylistByKeyword(activity, title!!, pageSize)
            // Switch to main and render page
            withContext(Dispatchers.Main) {
                // cacheTime becomes the playlist's retentionMs.
                ApplyLoadedPageTask(activity, pl, cacheTime, reload).invoke()
            }
        }
    }
}
