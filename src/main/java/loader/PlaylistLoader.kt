package loader

import android.content.Context
import app.database.ops.PlaylistStore
import app.playlist4.Playlist
import database.AtDatabaseHelper

object PlaylistLoader {
	/** Fills [playlist] with the saved queue, the default playlist of the database. */
	@JvmStatic
	fun load(context: Context, playlist: Playlist) {
		val db = AtDatabaseHelper.helperFactory.create(context).readableDatabase
		PlaylistStore.loadDefaultPlaylist(context, db, playlist)
	}
}
