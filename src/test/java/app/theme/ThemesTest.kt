/*
 * Tests the themes screen reached from the main screen's drawer: the grid of theme tiles, choosing
 * the light theme, and choosing a picture from the device as the main screen's background. The
 * theme options are reset both before and after each test, so a theme chosen in one test doesn't
 * reach the next. Each test opens the grid, taps a tile and waits for the themes screen to finish.
 * It then checks the saved options and builds a new MainActivity to see them applied.
 */
package app.theme

import com.at.player.waitFor
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.ui.themes.ThemesActivity
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ThemesTest {
	@Before
	@After
	fun defaults() {
		Options.theme = 0; Options.light = false; Options.customTheme = ""
		Options.customThemeTransparency = 0; Options.customThemeBlur = 0
	}

	/** The drawer's Themes on the main screen opens the themes grid. */
	private fun openThemes(): ThemesActivity {
		val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		// Fires the drawer's Themes item without opening the drawer; the themes screen is then
		// built from the intent it started.
		main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_themes, 0)
		val intent = shadowOf(main).nextStartedActivity
		assertEquals(ThemesActivity::class.java.name, intent.component?.className)
		return Robolectric.buildActivity(ThemesActivity::class.java, intent).setup().get()
	}

	/** The grid's tiles by their names, once the list is shown. */
	private fun tiles(themes: ThemesActivity): Map<String, View> = waitFor {
		// takeIf turns an empty tile map into null, so waitFor gets a value only once the list
		// shows rows.
		val list = themes.findViewById<RecyclerView>(R.id.themes_list)
		(0 until list.childCount).map { list.getChildAt(it) }
			.associateBy { it.findViewById<TextView>(R.id.theme_label).text.toString() }.takeIf { it.isNotEmpty() }
	}

	@Test
	fun gridShowsCarriedThemesAndLightIsApplied() {
		val themes = openThemes()
		// The server's list is hidden: its load ends in the offline path, and the carried themes show.
		assertEquals(setOf("Dark", "Light", "Your picture"), tiles(themes).keys)
		tiles(themes).getValue("Light").performClick()
		// Picking a tile closes the themes screen; takeIf gives null until isFinishing is true,
		// which is when the wait ends.
		waitFor { themes.isFinishing.takeIf { it } }
		assertEquals(1, Options.theme)
		assertTrue(Options.light)
		val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		// A main screen built after the pick starts with the light app theme.
		assertEquals(R.style.AppThemeLight, shadowOf(main).callGetThemeResId())
	}

	@Test
	fun pickedImageIsTheMainScreenBackground() {
		val image = File(RuntimeEnvironment.getApplication().cacheDir, "beach.png")
		// A 40 by 60 PNG in the cache dir is the picture the chooser will hand back.
		image.outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
		val themes = openThemes()
		tiles(themes).getValue("Your picture").performClick()
		// The tile starts a chooser for a result; the intent wrapped in its EXTRA_INTENT asks for
		// any image type.
		val chooser = shadowOf(themes).nextStartedActivityForResult
		assertEquals("image/*", chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.type)
		// Returns the file's Uri as the picked image, as the chooser would.
		shadowOf(themes).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
		waitFor { themes.isFinishing.takeIf { it } }
		assertEquals(12, Options.theme)
		assertEquals(image.absolutePath, Options.customTheme)
		val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		// Polls until the new main screen's window background is a bitmap.
		waitFor { main.window.decorView.background as? BitmapDrawable }
	}
}
