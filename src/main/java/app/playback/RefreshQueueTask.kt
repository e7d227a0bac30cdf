/*
 * Finds tracks related to the request, keeps a few whose urlId is not already in tracks, and saves
 * them under the adapter playlist's id. Non-YouTube requests search by artist and title on IO, and
 * YouTube requests fetch by urlId. The kept tracks go through ReloadPlaylistTracksSuspend on IO
 * and then ShowSavedToastTask. If number falls outside the current track range, a report is raised
 * instead.
 */
package app.playback

import app.artist.Track
import app.database.ops.ReloadPlaylistTracksSuspend
import app.playlist4.Playlist
import app.playlist4.PlaylistHelper
import app.playlist4.PlaylistLoader
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.DialogUtils

class RefreshQueueTask(
    private val request: Track,
    private val activity: MainActivity,
    private val state: PlaylistAdapter,
    private val tracks: HashSet<String>,
    private val number: Int
) {

    suspend fun run() {
        val candidates = if (!request.isYoutube()) {
            val q = request.artist + " " + request.title
            withContext(Dispatchers.IO) { PlaylistLoader(activity, q).load() }
        } else {
            PlaylistHelper.fetchTracks(activity, request.urlId)
        }
        // The ads-ready flag is cleared once a lookup has run, even when it finds nothing.
        state.isAdsReadyFlag = false
        if (candidates.isEmpty()) return
        val playlist = Playlist(state.playlist.id).also {
            var count = 0
            for (track in candidates) {
                // The loop stops once count exceeds the limit, so non-local requests keep at most
                // 2 new tracks and others at most 5. With limit 1, counts 0 and 1 add a track,
                // then 2 > 1 breaks.
                if (count > if (request.isNotLocal()) 1 else 4) break
                // Tracks already present are skipped without being counted.
                if (tracks.contains(track.urlId)) continue
                it.tracks.add(track)
                ++count
            }
        }
        if (playlist.tracks.isEmpty()) return
        // number must index an existing track; a null track list counts as failure.
        val success = state.playlist.tracks?.let {
            number in 0..<(it.size)
        } ?: false
        if (success) {
            withContext(Dispatchers.IO) { ReloadPlaylistTracksSuspend(activity, playlist, false).invoke(this) }

            withContext(Dispatchers.Main) { ShowSavedToastTask(state, playlist, activity).run() }
        } else DialogUtils.reportAndNotify()
    }
}
