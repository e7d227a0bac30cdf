/*
 * Checks the service's track-advance rules without playing anything, along with its browse root
 * choice, equalizer levels and boot reminder. Before each test the queue is reset to three tracks,
 * /a, /b and /c. The rules read the repeat mode and position from Options, so each check sets them
 * first. next() bundles those writes with the call and reports the returned id together with the
 * position afterwards. Tests that need the service build it directly and destroy it at their end.
 */
package com.at.player

import android.app.NotificationManager
import android.content.Intent
import app.artist.Track
import app.main.handlers.PlaybackQueue
import app.playlist4.Playlist
import audio.EqualizerSettings
import com.at.BootReceiver
import com.at.components.options.Options
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaybackRulesTest {
	@Before
	fun queue() {
		PlaybackQueue.playlist = Playlist(tracks = arrayListOf(Track(urlId = "/a"), Track(urlId = "/b"), Track(urlId = "/c")))
	}

	/**
	 * Returns what advanceToNext gives and where it leaves Options.playlistPosition; for example,
	 * repeat 0 at position 1 gives ("/c", 2).
	 */
	fun next(repeat: Int, position: Int, force: Boolean): Pair<String, Int> {
		Options.repeat = repeat
		Options.playlistPosition = position
		return PlayerService.advanceToNext(force) to Options.playlistPosition
	}

	@Test
	fun repeatModesPickTheNextTrack() {
		// With repeat 0 at the last track, the result is an empty id and the position stays at 2.
		// Repeat 1 wraps to /a at 0. Repeat 2 repeats /b unless force is set, which moves on to
		// /c.
		assertEquals("" to 2, next(0, 2, false))
		assertEquals("/c" to 2, next(0, 1, false))
		assertEquals("/a" to 0, next(1, 2, false))
		assertEquals("/b" to 1, next(2, 1, false))
		assertEquals("/c" to 2, next(2, 1, true))
		Options.repeat = 1
		Options.playlistPosition = 0
		// Stepping back from position 0 wraps to the last track, /c, with repeat 1, and gives null
		// with repeat 0.
		assertEquals("/c", PlayerService.retreatToPrevious())
		Options.repeat = 0
		Options.playlistPosition = 0
		assertNull(PlayerService.retreatToPrevious())
	}

	@Test
	fun browseRootOnlyForTrustedCallers() {
		val service = Robolectric.buildService(PlayerService::class.java).create().get()
		// The rootId depends on the caller's package: com.android.systemui gets "__ROOT__", and
		// the other name tested gets "@empty@".
		assertEquals("__ROOT__", service.onGetRoot("com.android.systemui", 12345, null)!!.rootId)
		assertEquals("@empty@", service.onGetRoot("org.example.other", 12345, null)!!.rootId)
		service.onDestroy()
	}

	@Test
	fun equalizerAppliesPresetAndCustomLevels() {
		val service = Robolectric.buildService(PlayerService::class.java).create().get()
		// Robolectric's equalizer reads back only levels that were written, so each band starts at 0.
		val eq = android.media.audiofx.Equalizer(0, 0)
		(0 until 5).forEach { eq.setBandLevel(it.toShort(), 0) }
		service.equalizerEffect = eq
		Options.eqEnabled = true
		Options.eqPresetIndex = 1
		service.applyEqualizer()
		// Preset index 1 writes these five band levels.
		assertEquals(listOf(500, 300, -200, 400, 400), (0 until 5).map { eq.getBandLevel(it.toShort()).toInt() })
		// Index -1 switches to the custom string; its two values fill bands 0 and 1, and the rest
		// are left at 0.
		Options.eqPresetIndex = -1
		Options.eqBandLevelsCustom = "100,-200"
		service.applyEqualizer()
		assertEquals(listOf(100, -200, 0, 0, 0), (0 until 5).map { eq.getBandLevel(it.toShort()).toInt() })
		// fitBands cuts a level list to the given band count: four values with three bands gives
		// "1,2,3".
		assertEquals("1,2,3", EqualizerSettings.fitBands("1,2,3,4", 3))
		Options.eqEnabled = false
		service.onDestroy()
	}

	@Test
	fun bootReminderOnlyAfterAWeekUnused() {
		// The service is used only as a context for the receiver, so it is built but not created.
		val context = Robolectric.buildService(PlayerService::class.java).get()
		val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
		Options.lastUsing = System.currentTimeMillis()
		BootReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
		assertEquals(0, notifications.size())
		// 8 * 24 * 3600 * 1000 = 691,200,000 ms, eight days before now; a reminder is posted only
		// for this older value, not for the current time.
		Options.lastUsing = System.currentTimeMillis() - 8 * 24 * 3600 * 1000L
		BootReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
		assertEquals(1, notifications.size())
	}
}
