/*
 * Rebuilds the playback queue either as a seeded shuffle or back in its stored order, then posts a
 * DispatchRunnable to the UI thread. Shuffling saves the unshuffled tracks in
 * FavoritesShuffler.favorites, which the unshuffle path restores once and clears, falling back to
 * loading Options.playlistId from the database.
 */
package app.support

import app.artist.findIndexSuspend
import app.artist.Track
import database.DatabaseReadCoroutine
import database.IoDispatcher

import app.dispatch.DispatchRunnable
import app.database.ops.TrackLoader
import app.main.handlers.PlaybackQueue
import app.player.PlayerController
import app.playlist4.Playlist
import com.at.MainActivity
import com.at.components.options.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Random

class PlaylistLoader2(
	private val shuffle: Boolean,
	private val activity: MainActivity,
	private val autoPlay: Boolean
) {

	suspend fun load() {
		if (shuffle) {
			val currentPlaylist = PlaybackQueue.playlist

			// Fewer than two tracks leave nothing to reorder, so the queue is left untouched.
			if (currentPlaylist.tracks.size < 2) {
				return
			}

			val shuffledTracks: ArrayList<Track> =
				ArrayList(currentPlaylist.tracks)

			val currentTrack =
				PlaybackQueue.currentTrack

			// The playing track is pulled out so the shuffle cannot move it; it is put back at
			// index 0 below, but only when it has a URL.
			shuffledTracks.remove(currentTrack)

			FavoritesShuffler.favorites =
				ArrayList(currentPlaylist.tracks)

			val shuffleSeed =
				PlayerController
					.seedFor(System.currentTimeMillis())
					.seed()

			shuffledTracks.shuffle(
				Random(shuffleSeed)
			)

			FavoritesShuffler.shuffleFavoritesInto(
				activity,
				shuffledTracks
			)

			if (currentTrack.hasUrl()) {
				shuffledTracks.add(0, currentTrack)
			}

			// Position 0 points at the reinserted playing track.
			Options.playlistPosition = 0
			db.z_2.p(currentPlaylist.tracks, shuffledTracks)

			PlaybackQueue.setPlaylist(
				currentPlaylist,
				if (autoPlay) 1 else 0
			)

			val updateTask = DispatchRunnable(
				14,
				activity,
				currentPlaylist
			)

			activity.runOnUiThread(updateTask)
		} else {
			var currentPlaylist = PlaybackQueue.playlist

			// Read before the saved order replaces the tracks, so it names the track that plays now.
			val currentTrack =
				PlaybackQueue.currentTrack

			if (FavoritesShuffler.favorites.isNotEmpty()) {
				// Restore the order saved before the last shuffle
				currentPlaylist.tracks = FavoritesShuffler.favorites
				FavoritesShuffler.favorites = arrayListOf()
			} else {
				currentPlaylist = Playlist(id = Options.playlistId)

				val playlistLoader =
					TrackLoader(activity, currentPlaylist)

				withContext(
					IoDispatcher,
					DatabaseReadCoroutine(
						playlistLoader,
						activity,
						Unit
					)
				)
			}

			if (currentPlaylist.tracks.isEmpty()) {
				return
			}

			if (currentTrack.hasUrl()) {
				val position =
					withContext(
						Dispatchers.IO
					) {
						findIndexSuspend(
							currentPlaylist.tracks,
							currentTrack
						)
					}

				// If the track is not found the previously saved position is kept.
				if (position != -1) {
					Options.playlistPosition = position
				}

				// Only here is the queue's playlist replaced directly; without a URL the new list
				// reaches the queue just through setPlaylist.
				PlaybackQueue.playlist = currentPlaylist
			}

			PlaybackQueue.setPlaylist(
				currentPlaylist,
				0
			)

			val updateTask = DispatchRunnable(
				14,
				activity,
				currentPlaylist
			)

			activity.runOnUiThread(updateTask)
		}
	}
}
