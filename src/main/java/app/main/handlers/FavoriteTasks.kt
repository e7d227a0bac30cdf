package app.main.handlers

import android.content.Context
import app.database.ops.AppendTrackToPlaylist
import app.database.ops.PlaylistStore
import app.events.ReloadTracksFragmentFavoritesEvent
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus

/**
 * Puts the track [trackId] (address [url]) into the favourites (the playlist of type 15); open favourites
 * lists reload. Runs on IO.
 */
class AddFavoriteTask(private val url: String, private val context: Context, private val trackId: Long, private val cont: Any?) {
	suspend fun invoke(scope: CoroutineScope) {
		val likedId = PlaylistStore.getPlaylistIdForType(context, 15)
		if (likedId == -1L) return
		val track = PlaybackQueue.currentTrack.takeIf { it.id == trackId && it.urlId == url } ?: return
		database.readDatabase(context, Unit) { db ->
			PlaylistStore.insertOrFindTrack(db, track)
			AppendTrackToPlaylist(track.id, likedId, track.coverArt).invoke(db)
		}
		EventBus.getDefault().post(ReloadTracksFragmentFavoritesEvent())
	}
}

/** Takes the track [trackId] out of the favourites; open favourites lists reload. Runs on IO. */
class RemoveFavoriteTask(private val context: Context, private val trackId: Long, private val cont: Any?) {
	suspend fun invoke(scope: CoroutineScope) {
		val likedId = PlaylistStore.getPlaylistIdForType(context, 15)
		database.readDatabase(context, Unit) { db ->
			if (likedId != -1L) PlaylistStore.removeTrackFromPlaylist(db, trackId, likedId)
		}
		EventBus.getDefault().post(ReloadTracksFragmentFavoritesEvent())
	}
}
