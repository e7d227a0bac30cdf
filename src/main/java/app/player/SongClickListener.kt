package app.player

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.artist.Track
import app.home.adapter.MusicListAdapter
import app.playback.SearchLauncher
import app.support.DownloadTrackCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The icon of a home song row: a preview plays (it can't be downloaded); any other track is
 * downloaded, its row showing the progress icon meanwhile.
 */
class SongClickListener(
	private val holder: SongViewHolder,
	private val adapter: MusicListAdapter,
	private val position: Int,
	private val track: Track,
) : View.OnClickListener {
	override fun onClick(view: View) {
		val scope = adapter.fragment.viewLifecycleOwner.lifecycleScope
		if (track.isPreview()) {
			SearchLauncher.openTrack(scope, track)
			return
		}
		val context = view.context.applicationContext
		track.downloadStatus = 3
		adapter.notifyItemChanged(position)
		scope.launch(Dispatchers.IO) {
			DownloadTrackCoroutine(track, context, null)()
			launch(Dispatchers.Main) { adapter.notifyItemChanged(position) }
		}
	}
}
