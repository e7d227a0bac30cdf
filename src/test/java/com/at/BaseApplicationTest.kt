/*
 * Checks how BaseApplication.onCreate loads saved options from atplayer.properties in the files
 * dir. Known keys are applied and unknown keys ignored. A file that can't be parsed is deleted,
 * and a value of the wrong type leaves just that option at its default. Options is reset after
 * each test because the application and Options are shared between tests.
 */
package com.at

import androidx.test.core.app.ApplicationProvider
import app.ui.DialogUtils
import com.at.components.options.Options
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BaseApplicationTest {
	private val app = ApplicationProvider.getApplicationContext<BaseApplication>()
	private val file = File(app.filesDir, "atplayer.properties")

	@After
	fun reset() {
		Options.light = false
		Options.playlistPosition = 0
	}

	@Test
	fun savedOptionsLoadAtStartAndPickTheDialogTheme() {
		file.writeText("light=true\nplaylistPosition=7\nnoSuchOption=1\n")
		app.onCreate()
		assertTrue(Options.light)
		assertEquals(7, Options.playlistPosition)
		// light=true also selects the light dialog theme.
		assertEquals(R.style.AudiophileThemeLight, DialogUtils.dialogTheme)
	}

	@Test
	fun malformedOptionsFileIsDroppedKeepingTheLinesReadBeforeTheFault() {
		file.writeText("light=true\nplaylistPosition=\\u00zz\n")
		app.onCreate()
		assertFalse(file.exists())
		assertTrue(Options.light)
		assertEquals(0, Options.playlistPosition)
	}

	@Test
	fun aWrongNumberInTheOptionsFileKeepsItsDefaultAndTheOtherOptionsLoad() {
		// The bad number comes first and light still loads after it, so one failed value doesn't
		// stop the rest.
		file.writeText("playlistPosition=abc\nlight=true\n")
		app.onCreate()
		assertTrue(Options.light)
		assertEquals(0, Options.playlistPosition)
	}
}
