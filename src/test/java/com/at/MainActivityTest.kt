/*
 * Starts the app the way the launcher does and checks the main screen: its five tabs in order, and
 * the player's bottom sheet. The sheet opens on a tap of the playback bar and closes with Back.
 * The activity class is taken from the package's launch intent rather than named, so the cast to
 * MainActivity throws if the launcher entry points elsewhere.
 */
package com.at

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
	@Test
	fun launcherStartsMainScreenWithTabsAndPlayerSheet() {
		val app = ApplicationProvider.getApplicationContext<android.app.Application>()
		val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
		@Suppress("UNCHECKED_CAST")
		val cls = Class.forName(launch.component!!.className) as Class<Activity>
		val activity = Robolectric.buildActivity(cls, launch).setup().get() as MainActivity
		// Runs posted work so the tabs exist before they are read.
		shadowOf(Looper.getMainLooper()).idle()

		val tabs = activity.findViewById<TabLayout>(R.id.tabs)
		assertEquals(
			listOf("Home", "Genres", "Playlists", "Local files", "Radio"),
			(0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
		)
		assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.bottomSheet!!.state)
		activity.findViewById<View>(R.id.playback_bar).performClick()
		// One second of looper time lets the sheet finish moving before its state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
		assertEquals(true, activity.isSheetExpanded())
		// Back while the sheet is expanded collapses it rather than leaving the screen.
		activity.onBackPressedDispatcher.onBackPressed()
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
		assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.bottomSheet!!.state)
	}
}
