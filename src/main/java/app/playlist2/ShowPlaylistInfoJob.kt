/*
 * Appends a playlist's tracks to the playback queue and, when that succeeds, shows the
 * added_n_tracks text as a toast, posts a lock update and refreshes the main activity.
 */
package app.playlist2

import com.at.R
import android.widget.Toast
import app.main.handlers.PlaybackQueue
import app.playlist4.Playlist
import app.ui.DialogUtils
import com.at.BaseApplication

internal suspend fun showPlaylistInfoJob(playlist: Playlist, adapter: PlaylistAdapter) {
    if (playlist.tracks.isNotEmpty() && PlaybackQueue.appendTracks(playlist.tracks)) {
        adapter.context?.let { context -> DialogUtils.postToast(
            context,
            Toast.LENGTH_SHORT,
            String.format(
                adapter.context?.getString(R.string.added_n_tracks)
                    ?: "", adapter.context?.getString(R.string.menu_playlist)
            )
        ) }
        BaseApplication.lock.postUpdate()
        PlaylistAdapter.refreshMainActivity(adapter)
    }
}
