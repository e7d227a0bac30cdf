/*
 * Inserts a playlist's tracks after the current queue item and, when that succeeds, shows a toast,
 * refreshes the main activity, hands the queue's full track list to DefaultPlaylistWriteLauncher
 * on Dispatchers.IO and posts a lock update.
 */
package app.playlist2

import com.at.R
import android.widget.Toast
import app.database.ops.DefaultPlaylistWriteLauncher
import app.main.handlers.PlaybackQueue
import app.playlist4.Playlist
import app.ui.DialogUtils
import com.at.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun reloadAndNotifyJob(playlist: Playlist, adapter: PlaylistAdapter) {
    // An empty playlist or a false return from insertTracksAfterCurrent skips every step.
    if (playlist.tracks.isNotEmpty() && PlaybackQueue.insertTracksAfterCurrent(playlist.tracks)) {
        adapter.context?.let { DialogUtils.postToastRunnable(it, R.string.showing_playlist_now, Toast.LENGTH_SHORT) }
        PlaylistAdapter.refreshMainActivity(adapter)
        adapter.context?.let {
            withContext(
                Dispatchers.IO,
                DefaultPlaylistWriteLauncher(
                    it,
                    PlaybackQueue.playlist.tracks
                )
            )
        }
        BaseApplication.lock.postUpdate()
    }
}
