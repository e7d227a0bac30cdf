package data

import kotlinx.coroutines.Dispatchers

object Background {
	/** Where stored playlists are read. */
	@JvmField val context = Dispatchers.IO
}
