/*
 * Tests the equalizer screen against a running PlayerService. It covers choosing a preset,
 * dragging a band into the custom preset, the preset table, the bass boost, virtualizer and reverb
 * arcs, the on/off switch and the volume bar. Each test registers the four audio effects with
 * ShadowAudioEffect, starts the service, and opens the screen from the main screen's equalizer
 * button. Results are checked in three places: the screen's views, the saved Options, and the
 * effect objects the service holds. Options is reset before and after each test, and the service
 * is destroyed after it.
 */
package com.at.components.equalizer

import android.media.AudioManager
import android.media.audiofx.AudioEffect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService
import com.at.player.startPlayerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioEffect
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EqActivityTest {
	lateinit var service: PlayerService

	fun resetOptions() {
		Options.eqEnabled = false
		Options.eqPresetIndex = 0
		Options.eqBandLevelsCustom = ""
		Options.bassBoostStrength = 0
		Options.virtualizerStrength = 0
		Options.reverbPreset = 0
	}

	@Before
	fun start() {
		resetOptions()
		// The device's effects, as AudioEffect.queryEffects reports them.
		for (type in listOf(EqActivity.EQUALIZER_TYPE, EqActivity.BASS_BOOST_TYPE, EqActivity.VIRTUALIZER_TYPE, EqActivity.PRESET_REVERB_TYPE)) {
			// Each descriptor carries one of the screen's effect types, a random uuid and the
			// Insert connect mode.
			ShadowAudioEffect.addEffect(AudioEffect.Descriptor(type.toString(), java.util.UUID.randomUUID().toString(), "Insert", "effect", "test"))
		}
		service = startPlayerService()
	}

	@After
	fun stop() {
		// Destroys the service started in start() before the options are reset.
		service.onDestroy()
		resetOptions()
	}

	/** Opens the equalizer with the main screen's equalizer button. */
	fun open(): EqActivity {
		val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		main.findViewById<View>(R.id.btn_equalizer).performClick()
		val intent = shadowOf(main).nextStartedActivity
		val eq = Robolectric.buildActivity(EqActivity::class.java, intent).setup().get()
		// Gives the new screen 200 ms of looper time before it is returned.
		settle()
		return eq
	}

	/**
	 * A down and an up at the same point and time make a tap at x, y; the looper then runs so its
	 * handlers finish.
	 */
	fun drag(view: View, x: Float, y: Float) {
		val t = SystemClock.uptimeMillis()
		for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
		}
		shadowOf(Looper.getMainLooper()).idle()
	}

	fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

	@Test
	fun presetIsShownAppliedAndSaved() {
		val eq = open()
		// Gallery index 9 gives the levels 5, 3, -1, 3, 5; selecting it also turns the equalizer
		// on and saves the index.
		eq.presetGallery!!.setSelection(9)
		settle()
		assertEquals(listOf(5f, 3f, -1f, 3f, 5f), eq.eqSurface!!.bandLevels.toList())
		assertEquals(9, Options.eqPresetIndex)
		assertTrue(Options.eqEnabled)
		assertTrue(service.equalizerEffect!!.enabled)
	}

	@Test
	fun draggedBandBecomesTheCustomPresetAndComesBack() {
		val eq = open()
		eq.presetGallery!!.setSelection(9)
		settle()
		val surface = eq.eqSurface!!
		// The surface is laid out at 500 by 300 so touches land on bands: x 50 lies in the first
		// fifth of the width and y 0 is the top edge, which raises the first band from 5 to 15.
		surface.layout(0, 0, 500, 300)
		drag(surface, 50f, 0f)
		settle()
		// Levels are saved as hundredths, so 15 becomes 1500.0 and -1 becomes -100.0; the other
		// bands keep preset 9's values.
		assertEquals("1500.0,300.0,-100.0,300.0,500.0", Options.eqBandLevelsCustom)
		// The drag switches to index 12, the custom preset, in both the Options and the gallery.
		assertEquals(12, Options.eqPresetIndex)
		assertEquals(12, eq.presetGallery!!.selectedItemPosition)
		assertTrue(service.equalizerEffect!!.enabled)
		// A newly opened screen reads the saved custom levels back from Options.
		assertEquals(listOf(15f, 3f, -1f, 3f, 5f), open().eqSurface!!.bandLevels.toList())
	}

	@Test
	fun presetTableAndCustomLevelsSavedRestoredAndReset() {
		val eq = open()
		val surface = eq.eqSurface!!
		fun levels(index: Int): List<Float> {
			eq.presetIndex = index
			// applyBandLevels loads the levels for presetIndex into the surface, which levels()
			// then reads.
			EqActivity.applyBandLevels(eq, true)
			return surface.bandLevels.toList()
		}
		assertEquals(listOf(3f, 0f, 0f, 0f, 3f), levels(0))
		assertEquals(listOf(-1.7f, 2.7f, 0.5f, -2.2f, 2f), levels(11))
		// Nothing saved yet: the custom preset is flat.
		assertEquals(listOf(0f, 0f, 0f, 0f, 0f), levels(12))
		surface.setBands(floatArrayOf(1.5f, -2f, 0f, 3.25f, -15f))
		eq.saveBandLevels(false)
		// saveBandLevels writes the surface's levels in hundredths: 1.5 becomes 150.0, 3.25
		// becomes 325.0 and -15 becomes -1500.0.
		assertEquals("150.0,-200.0,0.0,325.0,-1500.0", Options.eqBandLevelsCustom)
		// Switching to preset 0 first means the next levels(12) must reload from the saved string
		// rather than find the surface already holding those values.
		levels(0)
		assertEquals(listOf(1.5f, -2f, 0f, 3.25f, -15f), levels(12))
		eq.findViewById<View>(R.id.resetBassSeekArc).performClick()
		settle()
		// Reset stores zeros written as integers, unlike the float strings that saveBandLevels
		// writes, and sets every band back to 0.
		assertEquals("0,0,0,0,0", Options.eqBandLevelsCustom)
		assertEquals(listOf(0f, 0f, 0f, 0f, 0f), surface.bandLevels.toList())
	}

	@Test
	fun bassBoostArcIsSavedAndApplied() {
		val eq = open()
		// A tap at the middle of the right edge of the 200 by 200 arc gives strength 250, which is
		// shown as a tenth, 25, and passed to the service's bass boost.
		drag(eq.bassBoostSArc!!.apply { layout(0, 0, 200, 200) }, 199f, 100f)
		assertEquals(250, Options.bassBoostStrength)
		assertEquals("25", eq.bassBoostValue!!.text.toString())
		assertEquals(250, service.bassBoostEffect!!.roundedStrength.toInt())
	}

	@Test
	fun virtualizerArcIsSavedAndApplied() {
		val eq = open()
		// The bottom middle of the arc gives the virtualizer strength 500.
		drag(eq.virtualizerSArc!!.apply { layout(0, 0, 200, 200) }, 100f, 199f)
		assertEquals(500, Options.virtualizerStrength)
		assertEquals(500, service.virtualizerEffect!!.roundedStrength.toInt())
	}

	@Test
	fun reverbArcPicksThePresetByItsLabel() {
		val eq = open()
		// The same bottom-middle point picks reverb preset 3, which the screen labels Large room.
		drag(eq.reverbSArc!!.apply { layout(0, 0, 200, 200) }, 100f, 199f)
		assertEquals(3, Options.reverbPreset)
		assertEquals("Large room", eq.reverbPreset!!.text.toString())
		assertEquals(3, service.reverbEffect!!.preset.toInt())
	}

	@Test
	fun switchTurnsTheEqualizerOffAndOn() {
		Options.eqEnabled = true
		val eq = open()
		// Creates the service's equalizer for the controller's audio session, so there is an
		// effect for the switch to release.
		PlayerService.playbackController!!.let { service.initEqualizer(it.getAudioSessionId()) }
		eq.enableSwitch!!.performClick()
		assertFalse(Options.eqEnabled)
		assertNull(service.equalizerEffect)
		// Turning the switch off releases the effect, so the service holds none, and shows a
		// toast.
		assertEquals("Equalizer off", ShadowToast.getTextOfLatestToast())
		// Turning it on again creates an effect, and that effect is enabled.
		eq.enableSwitch!!.performClick()
		assertTrue(Options.eqEnabled)
		assertTrue(service.equalizerEffect!!.enabled)
	}

	@Test
	fun volumeBarSetsTheMusicVolumeAndFollowsIt() {
		val eq = open()
		val audio = eq.getSystemService(AudioManager::class.java)
		// Moving the bar sets the music stream volume directly.
		eq.volumeControlBar!!.progress = 3
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
		// The test calls the screen's volume observer itself after changing the volume, and the
		// bar follows the new level.
		eq.volumeObserver!!.onChange(false)
		assertEquals(5, eq.volumeControlBar!!.progress)
	}
}
