/*
 * Applies the saved playlist's tracks to the adapter on the main thread, refreshes the shared
 * playback queue with the adapter's playlist, then posts a saved toast.
 */
package app.playback

import app.playlist4.Playlist
import com.at.MainActivity
import com.at.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.DialogUtils
import app.main.handlers.PlaybackQueue

class ShowSavedToastTask(
    private val state: PlaylistAdapter,
    private val p: Playlist,
    private val activity: MainActivity
) {

    suspend fun run() {
        // The queue refresh and the toast run on the caller's dispatcher, after saveSelectionJob
        // returns.
        val tracks = p.tracks
        withContext(Dispatchers.Main) {
            saveSelectionJob(tracks, state)

        }
        PlaybackQueue.instance.refresh(state.playlist)
        DialogUtils.postToastRunnable(activity, R.string.saved, 0)
    }
}
