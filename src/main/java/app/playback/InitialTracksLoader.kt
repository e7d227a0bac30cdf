package app.playback

import app.fetch.CacheRefreshTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads a track list's first content through its adapter's playlistQueue (else from the cache or
 * the network), then shows it on the main thread.
 */
class InitialTracksLoader(private val host: TracksFragment) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val adapter = host.adapterHolder
		withContext(Dispatchers.Main) { adapter.setSpinnerVisible(true) }
		val loader = adapter.playlistQueue
		val context = host.context
		if (loader != null) loader.onAction(adapter.playlist)
		else if (StationListLoader.isStationList(adapter.playlist)) StationListLoader(adapter).onAction(adapter.playlist)
		else if (context != null) CacheRefreshTask(context, adapter.playlist).run()
		withContext(Dispatchers.Main) {
			adapter.refreshPending = false
			loadPlaylist(adapter, adapter.playlist)
		}
	}
}
