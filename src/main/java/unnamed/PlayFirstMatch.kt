/*
 * Looks up a replacement for the track by searching "artist - title" on the IO dispatcher and
 * takes the first result. That result inherits the track's id, is saved, and a queue-changed event
 * is posted before playback starts at pos. Any exception ends the attempt with a toast posted on
 * the main thread.
 */
package unnamed

import app.artist.Track
import app.database.ops.TrackSaveRunner
import app.events.QueueChangedEvent
import app.fetch.SearchResultsTask
import app.main.handlers.PlaybackQueue
import app.support.AppUtils
import app.ui.DialogUtils
import com.at.components.options.Options
import com.at.player.PlayerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PlayFirstMatch(ps: PlayerService, track: Track, pos: Int) {

    try {

        val res = withContext(Dispatchers.IO, SearchResultsTask(ps, track.artist + " - " + track.title))

        // With no results nothing is saved or played, and no toast appears.
        if (res.size > 0) {
            val match = res[0]
            match.id = track.id
            match.published = 100000000L
            withContext(Dispatchers.IO, TrackSaveRunner(ps, track = match))
            AppUtils.postEvent(QueueChangedEvent())
            // The slot overwritten is Options.playlistPosition, not pos; getOrNull skips the write
            // when that position is out of range.
            if (PlaybackQueue.playlist.tracks.getOrNull(Options.playlistPosition) != null)
                PlaybackQueue.playlist.tracks[Options.playlistPosition] = match
            PlaybackQueue.playTrackAt(ps, pos)
        }
    } catch (e: Exception) {

        withContext(Dispatchers.Main) {
            DialogUtils.postToastRunnable(ps, 2131887679, type = 1)
        }

    }
}
