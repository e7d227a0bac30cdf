/*
 * Toggles the current track in playlist 1 in the database and in its in-memory favourite flag,
 * then rebuilds and reposts the notification with its current artwork.
 */
package app.player.listeners

import android.content.Context
import app.database.ops.PlaylistStore
import com.at.player.PlayerService
import database.AtDatabaseHelper

/** Adds the current track to the favourites playlist (id 1), or removes it; then the notification follows. */
class HtmlScraper(val notifier: PlaybackNotifier, val context: Context) : Runnable {
	override fun run() {
		val track = PlayerService.currentTrack()
		if (track.isEmptyUrl()) return
		val db = AtDatabaseHelper.helperFactory.create(context).writableDatabase
		// A negative id means the track is not stored yet, so it is inserted or found first.
		if (track.id < 0) PlaylistStore.insertOrFindTrack(db, track)
		if (track.favorite == 1.toByte()) {
			PlaylistStore.removeTrackFromPlaylist(db, track.id, 1L)
			track.favorite = 0
		} else {
			PlaylistStore.addTracksToPlaylist(db, 1L, longArrayOf(track.id))
			track.favorite = 1
		}
		notifier.buildNotification()
		notifier.showNotification(notifier.artwork)
	}
}
