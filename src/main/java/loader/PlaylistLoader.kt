package loader

import android.content.Context
import app.playlist4.Playlist
import common.PlaylistState

object PlaylistLoader {
	/** Fills [playlist] with the saved queue. */
	@JvmStatic
	fun load(context: Context, playlist: Playlist) {
		playlist.tracks = ArrayList(PlaylistState.queue.tracks)
	}
}
