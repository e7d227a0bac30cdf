package app.playback

import app.database.ops.PlaylistStore
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ---------------------------------------------------------------------------
// Lambda body — read the stored playlist id and hand it to the activity on Main dispatcher
// ---------------------------------------------------------------------------
internal suspend fun loadQueuePageTask(activity: MainActivity? = null) {
    // A null activity throws before the lookup; the stored id is widened to Long for the page.
    val queueId = PlaylistStore.getPlaylistIdForType(
        activity!!, 16
    ).toLong()

    // The page sets toolbar state and shows a fragment, so it runs on Main.
    withContext(Dispatchers.Main) {
        openQueuePageTask(activity, queueId)
    }
}
