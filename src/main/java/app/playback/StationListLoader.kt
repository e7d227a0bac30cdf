package app.playback

import app.artist.Track
import app.playlist4.Playlist
import app.playlist4.PlaylistActions

/**
 * The work of a radio search page (playlist type 120 or 121, as SearchLauncher.search opens it
 * after setting the directory's address format in BaseApplication.listUrlFormat): adds the stations of
 * the directory's page [Playlist.page] for the page's keyword.
 */
class StationListLoader(private val adapter: PlaylistAdapter) : PlaylistActions {
	override suspend fun onAction(playlist: Playlist) {
		for (station in downloadList(playlist.page, playlist.keyword, adapter)) {
			if (station is Track) playlist.tracks.add(station)
		}
	}

	companion object {
		/** Whether [playlist] is a radio search page's list. */
		@JvmStatic
		fun isStationList(playlist: Playlist) = playlist.type == 120 || playlist.type == 121
	}
}
