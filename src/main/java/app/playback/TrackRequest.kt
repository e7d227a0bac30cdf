package app.playback

import app.playlist4.Playlist
import com.at.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The main-thread step of loadTrackCoroutine: shows the playlist looked up for a track as a page
 * titled [title] (type 100, loading its tracks when it shows). Its one caller passes no [extra].
 */
class TrackRequest(
    private val activity: MainActivity,
    private val title: String?,
    private val extra: Any?,
    private val playlist: Playlist
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PageRenderTask(activity, title.orEmpty(), playlist, 100, false).invoke()
    }
}
