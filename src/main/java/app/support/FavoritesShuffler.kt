/*
 * Interleaves random tracks from the playlist with id 1 into a track list every
 * Options.shuffleFavoritesInterval positions, and starts a PlaylistLoader2 run on the main
 * activity's lifecycle scope. The favorites field holds a saved track order that PlaylistLoader2
 * writes before shuffling and reads back later.
 */
package app.support

import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.artist.Track
import database.DatabaseReadCoroutine
import database.IoDispatcher
import app.database.ops.TrackLoader
import app.playlist4.Playlist
import com.at.BaseApplication
import com.at.components.options.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList

object FavoritesShuffler {

    @JvmField
    var favorites: ArrayList<Track> = ArrayList()

	@JvmStatic
	suspend fun shuffleFavoritesInto(
		context: Context,
		target: ArrayList<Track>
	) {
		val shuffleFavoritesInterval = Options.shuffleFavoritesInterval

		// A zero or negative interval turns the feature off and keeps the index and modulo
		// arithmetic below away from zero.
		if (shuffleFavoritesInterval <= 0) return

		val favoriteTracks = Playlist(id = 1L)

		withContext(
			IoDispatcher,
			DatabaseReadCoroutine(
				TrackLoader(context, favoriteTracks),
				context,
				Unit
			)
		)

		if (favoriteTracks.hasTracks()) {
			// With interval 3 and six tracks, favorites land at indexes 2 and 6, giving eight, and
			// the tail step then appends a ninth.
			var insertPosition = shuffleFavoritesInterval - 1

			// The bound grows with every insertion
			while (insertPosition < target.size) {
				target.add(
					insertPosition,
					favoriteTracks.tracks.random()
				)

				insertPosition += shuffleFavoritesInterval + 1
			}

			if (target.size % shuffleFavoritesInterval != 0) {
				target.add(
					favoriteTracks.tracks.random()
				)
			}
		}
	}

	@JvmStatic
	fun launchShuffle(
		shuffle: Boolean,
		play: Boolean
	): Unit? {
		val activity = BaseApplication.mainActivity ?: return null
		if (!AppUtils.isContextAlive(activity)) return Unit

		activity.lifecycleScope.launch(Dispatchers.IO) {
			PlaylistLoader2(
				shuffle = shuffle,
				activity = activity,
				autoPlay = play
			).load()
		}
		return Unit
	}
}
