package app.playback

import app.database.ops.AlbumTracksQuery
import app.database.ops.QueryTracksByArtist
import app.database.ops.TracksByGenreQuery
import app.fetch.CacheRefreshTask
import app.playlist4.hashPlaylist
import database.CopyToCacheTask
import database.IoDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads a track list's first content through its adapter's playlistQueue (else a station list, a keyword
 * search's Hearthis tracks, the local tracks of an artist, album or genre, or from the cache or the network), then shows it on the main thread.
 */
class InitialTracksLoader(private val host: TracksFragment) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val adapter = host.adapterHolder
		withContext(Dispatchers.Main) { adapter.setSpinnerVisible(true) }
		val loader = adapter.playlistQueue
		val context = host.context
		if (loader != null) loader.onAction(adapter.playlist)
		else if (StationListLoader.isStationList(adapter.playlist)) StationListLoader(adapter).onAction(adapter.playlist)
		// A keyword search page (type 140, as SearchLauncher.searchDownloads opens it): the playlist
		// that hashPlaylist stores under that keyword and type, its tracks read by HearthisLoader.
		else if (adapter.playlist.type == 140 && context != null) hashPlaylist(adapter.playlist, context)
		// An artist (12), album (13) or genre (14) row of the local library (app.media.list.SongHolder):
		// its stored local tracks, matched by the row's name.
		else if (adapter.listType in 12..14 && context != null) withContext(IoDispatcher, CopyToCacheTask(when (adapter.listType) {
			12 -> QueryTracksByArtist(adapter.playlist.keyword, adapter.playlist)
			13 -> AlbumTracksQuery(adapter.playlist.keyword, adapter.playlist)
			else -> TracksByGenreQuery(adapter.playlist.keyword, adapter.playlist)
		}, context))
		else if (context != null) CacheRefreshTask(context, adapter.playlist).run()
		withContext(Dispatchers.Main) {
			adapter.refreshPending = false
			loadPlaylist(adapter, adapter.playlist)
		}
	}
}
