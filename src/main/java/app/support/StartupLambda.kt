package app.support

import android.content.Context
import app.artist.Track
import app.playback.TracksFragment
import com.at.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The "download" button of the confirm dialog (showConfirmDialog, ConfirmClickListener): downloads,
 * one after another, the tracks of the track list now shown. [isPlaylist] only chose the dialog's
 * message (the list is a playlist, or some other list such as search results); both download the
 * shown list. The continuation argument is the one the Java caller passes (null) and is not used.
 */
class StartupLambda(
	private val context: Context,
	@Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
	@Suppress("UNUSED_PARAMETER") isPlaylist: Boolean
) : suspend (CoroutineScope) -> Unit {
	override suspend operator fun invoke(scope: CoroutineScope) {
		// The shown page is read on the main thread; a copy, as the list may change while the downloads run.
		val tracks: List<Track> = withContext(Dispatchers.Main) {
			val fragment = BaseApplication.mainActivity?.visibleChildFragment as? TracksFragment
			fragment?.let { ArrayList(it.adapterHolder.playlist.tracks) } ?: emptyList()
		}
		for (track in tracks) {
			if (track.isEmptyUrl()) continue
			DownloadTrackCoroutine(track, context, null)()
		}
	}
}
