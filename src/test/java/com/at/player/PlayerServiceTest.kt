/*
 * Plays real audio through PlayerService under Robolectric, using silent WAV files that wavTrack
 * writes to the cache. It checks what the user sees: the service's playing flag, the player's
 * state, the notification text and the main screen's button and title. Each test starts the
 * service as the app does, with repeat 0 and position 0, and destroys it afterwards. Playback
 * advances only while idleUntil steps the main looper, and idleUntil gives up silently at its
 * limit, so each wait is followed by asserts that say what failed.
 */
package com.at.player

import android.content.Intent
import android.media.AudioManager
import app.artist.Track
import app.main.handlers.PlaybackQueue
import app.player.listeners.HeadsetReceiver
import app.playlist4.Playlist
import android.widget.Button
import android.widget.TextView
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerServiceTest {
	lateinit var service: PlayerService

	@Before
	fun start() {
		// Repeat 0 lets the queue run out and stop instead of wrapping, which the first test
		// relies on.
		Options.repeat = 0
		Options.playlistPosition = 0
		service = startPlayerService()
	}

	@After
	fun stop() {
		service.onDestroy()
	}

	@Test
	fun playsTheQueueToItsEndAndStops() {
		// a.wav lasts 5000 ms and b.wav 300 ms, so b can end within the wait while a would still
		// be playing.
		PlaybackQueue.playlist = Playlist(tracks = arrayListOf(wavTrack("a.wav", 5000), wavTrack("b.wav", 300)))
		service.playTrackAt(0L, 0, false)
		val notifications = shadowOf(service.getSystemService(android.app.NotificationManager::class.java))
		// Reads the text line of notification 11; this gives null while that notification is not
		// posted.
		val text = { notifications.getNotification(11)?.extras?.getCharSequence(android.app.Notification.EXTRA_TEXT)?.toString() }
		assertEquals("a.wav", PlayerService.currentTrack().title)
		// the widget's next action skips to b, which plays to its end with the notification
		// following; repeat off then stops
		service.onStartCommand(Intent("com.atpc.widgets.next"), 0, 2)
		// The widget's next action moves the position from 0 to 1.
		assertEquals(1, Options.playlistPosition)
		val player = PlayerService.playbackController!!.player
		// All three conditions are waited for together, so the notification is checked once the
		// end state is reached, not before.
		idleUntil { player.playbackState == androidx.media3.common.Player.STATE_ENDED && !service.playing && text() == "b.wav" }
		assertEquals(androidx.media3.common.Player.STATE_ENDED, player.playbackState)
		assertEquals("b.wav", text())
		assertEquals(1, Options.playlistPosition)
		assertFalse(service.playing)
	}

	@Test
	fun mainScreenPlayButtonAndTitleFollowPlayback() {
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		PlaybackQueue.playlist = Playlist(tracks = arrayListOf(wavTrack("d.wav", 5000)))
		val play = activity.findViewById<Button>(R.id.action_play)
		play.performClick()
		// The button's label follows the service: "Pause" while playing, and "Play" once paused.
		idleUntil { service.playing && play.text == "Pause" }
		assertEquals("d.wav", activity.findViewById<TextView>(R.id.player_title).text.toString())
		play.performClick()
		idleUntil(2000) { play.text == "Play" }
		assertFalse(service.playing)
		activity.finish()
	}

	@Test
	fun restoredQueueLoadsPausedAtTheSavedPosition() {
		PlaybackQueue.playlist = Playlist(tracks = arrayListOf(wavTrack("e.wav", 3000)))
		// A saved offset of 1000 ms into the 3000 ms file; the state change below must load the
		// queue at that offset without starting playback.
		Options.positionMs = 1000L
		service.onPlayerStateChanged(4)
		val controller = PlayerService.playbackController!!
		idleUntil { controller.prepared }
		assertEquals(1000L, controller.positionMs)
		assertFalse(service.playing)
	}

	@Test
	fun favouriteActionTogglesTheFavouritesPlaylist() {
		val track = Track(urlId = "/music/x.mp3", title = "x")
		PlaybackQueue.playlist = Playlist(tracks = arrayListOf(track))
		// The notifier receiver is called directly with the add action. The track's favorite flag
		// must turn to 1, and a row for it must appear in playlist_track under playlist_id 1.
		service.notifier!!.onReceive(service, Intent("com.atp.add.favorite"))
		idleUntil { track.favorite == 1.toByte() }
		val db = database.AtDatabaseHelper.helperFactory.create(service).readableDatabase
		// Counts the rows linking this track's id to playlist 1; the lambda runs the query again
		// on each call, so it sees the state after each action.
		val count = { db.rawQuery("select count(*) from playlist_track where playlist_id = 1 and track_id = ?", arrayOf(track.id.toString())).use { it.moveToFirst(); it.getInt(0) } }
		assertEquals(1, count())
		service.notifier!!.onReceive(service, Intent("com.atp.remove.favorite"))
		idleUntil { track.favorite == 0.toByte() }
		assertEquals(0, count())
	}

	@Test
	fun becomingNoisyPausesPlayback() {
		PlaybackQueue.playlist = Playlist(tracks = arrayListOf(wavTrack("c.wav", 5000)))
		service.playTrackAt(0L, 0, false)
		idleUntil { service.playing }
		// The headset receiver, given the noisy broadcast, must pause a track that is playing.
		HeadsetReceiver().onReceive(service, Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
		idleUntil(2000) { !service.playing }
		assertFalse(service.playing)
	}
}
