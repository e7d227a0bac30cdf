package app.stream

import app.fetch.CacheRefreshTask
import app.playlist4.Playlist
import app.playlist4.PlaylistActions
import com.at.MainActivity

/**
 * The work of a regional feed page: loads [url]'s tracks (from the cache or the network); when
 * that gives none, loads [fallbackUrl] in its place.
 */
class StreamResolver(private val activity: MainActivity, private val url: String, private val fallbackUrl: String) : PlaylistActions {
	override suspend fun onAction(playlist: Playlist) {
		playlist.keyword = url
		CacheRefreshTask(activity, playlist).run()
		if (playlist.hasTracks() || fallbackUrl.isBlank()) return
		playlist.keyword = fallbackUrl
		CacheRefreshTask(activity, playlist).run()
	}
}
