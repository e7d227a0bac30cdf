/*
 * Checks three dialogs of the main screen. They are the text input prompt's length check, the
 * dialog that sends the user to the battery optimization settings, and the confirm dialog whose
 * button opens the paywall. A MainActivity is built for each test, since JUnit makes a new test
 * object for each test method. Each check runs the main looper after a click so the click's work
 * is done.
 */
package app.ui

import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ui.dialog.ConfirmDialogFragment
import app.ui.dialog.GlideImageDialogFragment
import com.at.MainActivity
import com.at.PaywallActivity
import com.at.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
	private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

	private fun idle() = shadowOf(Looper.getMainLooper()).idle()

	@Test
	fun inputPromptRefusesTooShortTextAndHandsOnValidText() {
		// Any text the prompt accepts is added to typed, so its contents show exactly what was
		// handed on.
		val typed = ArrayList<String>()
		// the default bounds (flags 0x40 | 0x80): 4 to 255 characters
		DialogUtils.showInputDialogWithDefaults(activity, R.string.playlists, R.string.ok, { typed.add(it) }, 1, "", 0, 0, 0xC0)
		val dialog = ShadowDialog.getLatestDialog() as AlertDialog
		val field = findEditText(dialog)
		// an empty field is refused: a toast, and the prompt stays open
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
		idle()
		// The positive button leaves the dialog open when the text is refused.
		assertTrue(dialog.isShowing)
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.text_too_short)))
		field.setText("Road songs")
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
		idle()
		assertFalse(dialog.isShowing)
		// Only one text was handed on; the refused empty tap added nothing.
		assertEquals(listOf("Road songs"), typed)
	}

	private fun findEditText(dialog: AlertDialog): EditText {
		val root = dialog.window!!.decorView as android.view.ViewGroup
		// Depth-first walk over the dialog's view tree, in child order, that returns the first
		// EditText, or null when a branch has none.
		fun walk(v: android.view.View): EditText? = when (v) {
			is EditText -> v
			is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { walk(v.getChildAt(it)) }
			else -> null
		}
		// Throws if the dialog holds no EditText.
		return walk(root)!!
	}

	@Test
	fun batteryRequestOpensTheSettingsPageAndCloses() {
		val dialog = GlideImageDialogFragment()
		dialog.show(activity.supportFragmentManager, "battery")
		idle()
		// The button named buttonClose both starts the settings request and dismisses the dialog,
		// as the asserts below show.
		dialog.requireView().findViewById<TextView>(R.id.buttonClose).performClick()
		idle()
		val started = shadowOf(activity).nextStartedActivity
		assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", started.action)
		// The request names this package through a package: URI.
		assertEquals("package:" + activity.packageName, started.dataString)
		assertFalse(dialog.isAdded)
	}

	@Test
	fun confirmDialogShowsItsMessageAndItsButtonOpensThePaywall() {
		val dialog = ConfirmDialogFragment()
		dialog.show(activity.supportFragmentManager, "confirm")
		idle()
		val view = dialog.requireView()
		// The expected message is built from the string resource, so the check holds in any
		// locale; the fixed suffix follows after a space.
		assertEquals(activity.getString(R.string.invalid_input) + " \uD83D\uDE80", view.findViewById<TextView>(R.id.textViewMessage).text.toString())
		view.findViewById<TextView>(R.id.buttonCancel).performClick()
		val started = shadowOf(activity).nextStartedActivity
		assertEquals(PaywallActivity::class.java.name, started.component!!.className)
		// The paywall is told where it was opened from through the source extra.
		assertEquals("advanced_features", started.getStringExtra("source"))
	}
}
