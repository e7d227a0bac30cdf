/*
 * Taps drawer items of a freshly set-up MainActivity and checks what each one starts: a dialog, a
 * permission request, or an activity captured by Robolectric's shadows. Started activities are not
 * launched, so results are delivered by hand with receiveResult. Time-based behaviour is driven by
 * moving the paused main looper forward with idleFor.
 */
package app.main.handlers

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import app.player.listeners.TouchDragListener
import app.ui.ScreenWakeHelper
import com.at.MainActivity
import com.at.R
import com.at.SettingsActivity
import com.at.player.PlayerService
import com.at.player.startPlayerService
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import overlay.FloatingControls
import java.time.Duration

/** ClickHandler's kinds as the drawer's items and the "still there?" prompt run them. */
@RunWith(RobolectricTestRunner::class)
class ClickHandlerTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own activity.
	 */
	private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

	/**
	 * Moves the main looper's clock forward by [ms] and runs whatever falls due; with 0 it runs
	 * only what is already due.
	 */
	private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

	/** Picks the drawer's item [id], as a user does. */
	private fun pick(id: Int) {
		activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
		idle()
	}

	private fun message(dialog: android.app.Dialog) =
		dialog.findViewById<TextView>(android.R.id.message).text.toString()

	@Test
	fun floatingPlayerAsksForOverlayPermissionThenShowsControlsAndMakesTheDraggedOverlay() {
		startPlayerService()
		// Cleared so the overlay checked at the end is the one this flow creates.
		PlayerService.overlayLayout = null
		ShadowSettings.setCanDrawOverlays(false)
		pick(R.id.nav_floating_player)
		val ask = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
		assertEquals(activity.getString(R.string.overlay_permission_message), message(ask))
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
		idle()
		// Drains started intents until the overlay settings page; first throws if that page was
		// never started.
		val settings = generateSequence { shadowOf(activity).nextStartedActivityForResult }
			.first { it.intent.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION }
		// Without the permission, the floating controls are not attached yet.
		assertEquals(null, FloatingControls.instance.root?.parent)

		ShadowSettings.setCanDrawOverlays(true)
		// With the permission now granted, the settings page's result is delivered to the activity
		// by hand.
		shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null)
		idle()
		assertTrue(FloatingControls.instance.root!!.isAttachedToWindow)
		val overlay = PlayerService.overlayLayout!!
		// The overlay must be draggable, so its touch listener has to be a TouchDragListener.
		assertTrue(shadowOf(overlay).onTouchListener is TouchDragListener)
	}

	@Test
	fun permissionItemsAskForNotificationsAndMicrophone() {
		pick(R.id.nav_notifications)
		assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
		pick(R.id.nav_microphone)
		val asked = shadowOf(activity).lastRequestedPermission
		assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions.single())
		// The microphone request uses the activity's own request code.
		assertEquals(MainActivity.RECORD_AUDIO_REQUEST, asked.requestCode)
	}

	@Test
	fun writeSettingsItemOpensThatPageForThisApp() {
		pick(R.id.nav_write_settings)
		val intent = shadowOf(activity).nextStartedActivity
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.action)
		// The page is opened for this app's package only.
		assertEquals("package:" + activity.packageName, intent.dataString)
	}

	@Test
	fun stillThereKeepsItsPromptUpAndNotNowHoldsTheScreenWakeFiveSeconds() {
		// The prompt comes over the lock screen.
		shadowOf(activity.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
		// Runs the runnable with code 14 directly; the message checked below is the still-there
		// prompt's.
		MainActivityRunnable(activity, 14).run()
		idle()
		val prompt = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
		assertTrue(prompt.isShowing)
		assertEquals(activity.getString(R.string.still_there_message), message(prompt))
		// The negative button keeps the screen awake for a while.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
		idle()
		assertTrue(ScreenWakeHelper.wakeLocked)
		// Moving 5000 ms forward releases the wake lock again.
		idle(5000)
		assertFalse(ScreenWakeHelper.wakeLocked)
	}

	@Test
	fun sleepTimerPickerStopsPlaybackAtThePickedTime() {
		pick(R.id.nav_sleep_timer)
		val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
		assertEquals(-43230, (picker as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).currentTextColor)
		// Two minutes from now, cut to whole minutes by updateTime, so the picked time is at most
		// 120 s ahead.
		val at = java.util.Calendar.getInstance().apply { add(java.util.Calendar.MINUTE, 2) }
		picker.updateTime(at.get(java.util.Calendar.HOUR_OF_DAY), at.get(java.util.Calendar.MINUTE))
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
		idle()
		assertTrue(activity.sleepTimerSet)
		// 180 s always passes the picked time, so the timer has fired and cleared sleepTimerSet.
		idle(180_000)
		assertFalse(activity.sleepTimerSet)
	}

	@Test
	fun feedbackAsksWhetherTheUserEnjoysTheApp() {
		pick(R.id.nav_feedback)
		assertEquals(activity.getString(R.string.enjoying_app), message(ShadowDialog.getLatestDialog()))
	}

	@Test
	fun settingsItemOpensTheSettingsScreen() {
		pick(R.id.nav_settings)
		assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
	}
}
