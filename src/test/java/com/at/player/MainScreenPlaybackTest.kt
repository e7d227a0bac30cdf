/*
 * Drives playback features through real screens under Robolectric: the speed picker, the shuffle
 * toggle and the sleep timer, each checked against the running PlayerService and the values kept
 * in Options. Every test starts a fresh service and destroys it at the end. The UI work a test
 * triggers runs only when the test advances the main looper, either at once with idle() or in
 * steps with idleUntil. Since idleUntil stops quietly at its limit, each wait is followed by
 * asserts.
 */
package com.at.player

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.artist.Track
import app.main.handlers.PlaybackQueue
import app.playlist4.Playlist
import app.support.FavoritesShuffler
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.ui.dialogs.PlaybackSpeedPicker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenPlaybackTest {
	lateinit var service: PlayerService

	@Before
	fun start() {
		// Options is set through the class itself, so a position or offset left by another test
		// would carry over; zeroing them before the service starts gives each test the same start.
		Options.playlistPosition = 0
		Options.positionMs = 0
		service = startPlayerService()
	}

	@After
	fun stop() {
		service.onDestroy()
	}

	@Test
	fun speedButtonsApplyAndSaveTheSpeed() {
		val picker = Robolectric.buildActivity(PlaybackSpeedPicker::class.java).setup().get()
		picker.findViewById<Button>(R.id.tealBTN).performClick()
		// A click posts its work to the main looper; idling after each one lets the new speed
		// reach Options and the player before the asserts read them.
		shadowOf(Looper.getMainLooper()).idle()
		assertEquals(1.25f, Options.playbackSpeed)
		// This checks the live player as well as the saved option, so the button must both store
		// and apply the speed.
		assertEquals(1.25f, PlayerService.playbackController!!.player.playbackParameters.speed)
		picker.findViewById<Button>(R.id.towelsBTN).performClick()
		shadowOf(Looper.getMainLooper()).idle()
		assertEquals(0.75f, PlayerService.playbackController!!.player.playbackParameters.speed)
		// The label shows the speed as text, here "0.75" after the towelsBTN click.
		assertEquals("0.75", picker.findViewById<TextView>(R.id.speedTV).text.toString())
		// the arc turned down to nothing keeps the last speed
		picker.speedArc!!.setProgress(0)
		shadowOf(Looper.getMainLooper()).idle()
		assertEquals(0.75f, Options.playbackSpeed)
	}

	@Test
	fun shuffleKeepsTheCurrentTrackFirstAndOffRestoresTheOrder() {
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		// Six tracks, /t1 to /t6 in order; with position 2 the current track is /t3.
		val tracks = (1..6).map { Track(urlId = "/t$it", title = "t$it") }
		PlaybackQueue.playlist = Playlist(tracks = ArrayList(tracks))
		Options.playlistPosition = 2
		FavoritesShuffler.launchShuffle(true, false)
		// The shuffle completes only as the looper is stepped; waiting for /t3 at the head allows
		// it up to 10000 simulated milliseconds.
		idleUntil(10000) { PlaybackQueue.playlist.tracks[0].urlId == "/t3" }
		assertEquals("/t3", PlaybackQueue.playlist.tracks[0].urlId)
		assertEquals(0, Options.playlistPosition)
		// The ids are compared as sets, because the shuffled order is random and only the
		// membership is fixed.
		assertEquals(tracks.map { it.urlId }.toSet(), PlaybackQueue.playlist.tracks.map { it.urlId }.toSet())
		FavoritesShuffler.launchShuffle(false, false)
		// Turning shuffle off must put /t1 back at the head and move the position back to 2, so
		// /t3 stays the current track.
		idleUntil(10000) { PlaybackQueue.playlist.tracks[0].urlId == "/t1" && Options.playlistPosition == 2 }
		assertEquals(2, Options.playlistPosition)
		assertEquals(tracks.map { it.urlId }, PlaybackQueue.playlist.tracks.map { it.urlId })
		activity.finish()
	}

	@Test
	fun sleepTimerStopsPlaybackWhenItRunsOut() {
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		service.setPlaying(true)
		activity.showSleepTimer()
		val dialog = ShadowDialog.getLatestDialog() as AlertDialog
		// This chooses the dialog's first entry.
		dialog.listView.performItemClick(null, 0, 0)
		// After 14 simulated minutes playback still runs; after 2 more (16 in all) it has stopped,
		// so the first choice ends after 14 and by 16 minutes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14))
		assertTrue(service.playing)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
		assertFalse(service.playing)
		activity.finish()
	}
}
