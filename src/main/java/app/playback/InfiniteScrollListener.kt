package app.playback

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Watches a track list's scrolling: once the last row shows and the list's source has a further
 * page, the page's loader runs again to fetch it (at most one load at a time).
 */
class InfiniteScrollListener(private val host: TracksFragment, private val activity: MainActivity?) : RecyclerView.OnScrollListener() {
	override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
		if (dy <= 0 || activity == null) return
		val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
		val adapter = host.adapterHolder
		if (manager.findLastVisibleItemPosition() < adapter.itemCount - 1) return
		if (adapter.isFullyLoaded() || adapter.pendingJob?.isActive == true) return
		adapter.pendingJob = host.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO, block = InitialTracksLoader(host))
	}
}
