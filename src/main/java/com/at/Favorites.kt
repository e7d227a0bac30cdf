package com.at

import app.database.ops.TrackLoader
import app.main.handlers.AppContextHolder
import app.playlist4.Playlist
import database.readDatabase

/** The favourites list (playlist 1) as the shuffle setting reads it. */
object Favorites {
	/** The interval for "shuffle more favourites" (ShuffleIntervalDialogJob's default of 3), or 0 when there are no favourites to mix in. Reads the database: call off the main thread. */
	@JvmStatic
	suspend fun shuffleInterval(): Int {
		val context = AppContextHolder.context ?: return 0
		val favorites = Playlist(id = 1L)
		readDatabase(context, Unit, TrackLoader(context, favorites))
		return if (favorites.hasTracks()) 3 else 0
	}
}
