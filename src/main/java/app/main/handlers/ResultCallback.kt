/*
 * Turns a finished background result into stored data: for kind 1, the imported list is written to
 * the database on the IO dispatcher, in a coroutine tied to the activity's lifecycle.
 */
package app.main.handlers

import androidx.lifecycle.lifecycleScope
import app.artist.Track
import app.database.ops.PlaylistStore
import app.playlist4.Playlist
import com.at.MainActivity
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * What the main screen does with a finished background result; [kind] picks which.
 * 1: the imported account playlists, (playlist, tracks) pairs, are stored as the user's playlists.
 */
class ResultCallback(private val activity: MainActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val imported = result as List<Pair<Playlist, ArrayList<Track>>>
                // lifecycleScope cancels the save if the activity is destroyed first.
                activity.lifecycleScope.launch {
                    withContext(IoDispatcher, ContextBlock({ db ->
                        for ((playlist, tracks) in imported) {
                            // The paired list becomes the playlist's tracks and count (12 tracks
                            // gives trackCount 12); the playlist row is saved before its tracks.
                            playlist.id = -1L
                            playlist.tracks = tracks
                            playlist.trackCount = tracks.size
                            PlaylistStore.savePlaylist(db, playlist)
                            PlaylistStore.savePlaylistTracks(activity, db, playlist, true)
                        }
                    }, activity))
                }
            }
            else -> throw IllegalArgumentException("no result of kind $kind")
        }
    }
}
