/*
 * Looks up the playlist stored under the URL as keyword with type 151, then switches to the main
 * thread and runs PlaybackEndSetup with it.
 */
package app.playback

import app.artist.Track
import app.database.ops.PlaylistStore
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TrackFetcher(
    private val activity: MainActivity,
    private val url: String,
    private val track: Track
) {
    suspend fun run() {
        val episode = PlaylistStore.findPlaylistByKeyword(activity, url, 151)
        withContext(Dispatchers.Main) {
            PlaybackEndSetup(activity, track, episode, url).run()
        }
    }
}
