/*
 * Walks the two submit forms as a user would, opening each from the main screen's drawer. Each
 * test picks files through result intents and fills fields through their input dialogs. It checks
 * the toast that each incomplete state gives, then agrees to the terms and reads the mail intent
 * that results. The private helpers share one MainActivity and pass the form activity along. Each
 * helper idles the main looper so that posted work has run before the next step. Field values show
 * up only in the mail text, which ties each row to its label.
 */
package com.at.ui.submit

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dialog.SubmitAction
import app.dialog.SubmitRadioAction
import app.playlist2.ConfirmAction
import com.at.MainActivity
import com.at.R
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.RandomAccessFile

/** The track and radio station submit forms, opened from the drawer, sent by mail. */
@RunWith(RobolectricTestRunner::class)
class SubmitTest {
	/**
	 * JUnit 4 creates a new instance for each test method, so each test gets its own freshly
	 * set-up main screen.
	 */
	private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

	private fun idle() = shadowOf(Looper.getMainLooper()).idle()

	/** Opens the drawer item [item]'s form. */
	private fun <T : Activity> open(item: Int, cls: Class<T>): T {
		main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
		// The drawer item starts the form with startActivity; Robolectric only records that
		// intent, so the test reads it and builds the form from it itself.
		val intent = shadowOf(main).nextStartedActivity
		assertEquals(cls.name, intent.component!!.className)
		return Robolectric.buildActivity(cls, intent).setup().get()
	}

	/** Taps [row] and the picker it opens hands back [uri]. */
	private fun pick(form: Activity, row: Int, uri: Uri) {
		form.findViewById<View>(row).performClick()
		// The row opens a picker for a result; answering that same request with RESULT_OK and a
		// data uri is what the form sees as a pick.
		val request = shadowOf(form).nextStartedActivityForResult
		shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
		idle()
	}

	/** Taps the field [row], types [text] into its dialog and taps OK. */
	private fun fill(form: Activity, row: Int, text: String) {
		form.findViewById<View>(row).performClick()
		val dialog = ShadowDialog.getLatestDialog() as AlertDialog
		// The dialog's text field has the id string_input; its positive button commits the text to
		// the row.
		dialog.findViewById<EditText>(R.id.string_input)!!.setText(text)
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
		idle()
	}

	/** Taps submit, and the form shows [message] as a toast. */
	private fun refused(form: Activity, submit: Int, message: Int) {
		form.findViewById<View>(submit).performClick()
		idle()
		// The message string also serves as the assertion's message, so a failure names the toast
		// that was expected.
		assertTrue(form.getString(message), ShadowToast.showedToast(form.getString(message)))
	}

	/** The terms dialog is up; agreeing runs [send] (what its Agree button runs) and the mail app is asked. */
	private fun agreeAndGetMail(form: Activity, send: () -> Unit): Intent {
		// Submitting a valid form shows the terms dialog rather than mailing at once.
		val terms = ShadowDialog.getLatestDialog() as Dialog
		assertTrue(terms.isShowing)
		// Runs the agree path directly with the given action; afterwards a chooser wrapping the
		// mail intent must have been started.
		ConfirmAction(5, send, terms).invoke()
		val chooser = shadowOf(form).nextStartedActivity
		assertEquals(Intent.ACTION_CHOOSER, chooser.action)
		@Suppress("DEPRECATION")
		return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
	}

	/**
	 * setLength sizes the file without writing content, so the large case needs no real data.
	 */
	private fun file(name: String, size: Long) = File(main.cacheDir, name).also { RandomAccessFile(it, "rw").use { f -> f.setLength(size) } }

	@Test
	fun aTrackIsCheckedThenSentByMailOnceTheTermsAreAgreedTo() {
		val form = open(R.id.nav_submit_track, SubmitActivity::class.java)
		refused(form, R.id.f_submit, R.string.no_file_selected)
		// 26 * 1024 * 1024 = 27,262,976 bytes, which is refused with file_size_cap_25; the smaller
		// files below pass the size check.
		pick(form, R.id.f_file_layout, Uri.fromFile(file("big.mp3", 26L * 1024 * 1024)))
		refused(form, R.id.f_submit, R.string.file_size_cap_25)
		pick(form, R.id.f_file_layout, Uri.fromFile(file("notes.txt", 10)))
		refused(form, R.id.f_submit, R.string.txt_file_not_supported)
		val song = Uri.fromFile(file("song.mp3", 1000))
		pick(form, R.id.f_file_layout, song)
		// The track form shows the full path of the picked file.
		assertEquals(song.path, form.findViewById<TextView>(R.id.f_file).text)
		refused(form, R.id.f_submit, R.string.artist_name_empty)

		fill(form, R.id.f_title_layout, "The Band")
		fill(form, R.id.f_subtitle_layout, "First Song")
		fill(form, R.id.f_loc_layout, "example.org/band")
		fill(form, R.id.f_cat_layout, "Rock")
		// The contact value "short" is refused with track_link2_empty, while the later value with
		// a link in it passes.
		fill(form, R.id.f_contact_layout, "short")
		refused(form, R.id.f_submit, R.string.track_link2_empty)
		fill(form, R.id.f_contact_layout, "Loud songs, example.org/band")
		assertEquals("Loud songs, example.org/band", form.findViewById<TextView>(R.id.f_contact).text)

		form.findViewById<View>(R.id.f_submit).performClick()
		idle()
		// SubmitAction is what the Agree button runs for this form.
		val mail = agreeAndGetMail(form, SubmitAction(form, 0))
		assertEquals(Intent.ACTION_SEND, mail.action)
		@Suppress("DEPRECATION")
		assertEquals(song, mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
		val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
		// The mail text lists the fields in this order, under these labels.
		assertTrue(text, text.contains("* Artist name: The Band\n* Song title: First Song\n* Genre: Rock"))
	}

	@Test
	fun aRadioStationIsCheckedThenSentByMailOnceTheTermsAreAgreedTo() {
		val form = open(R.id.nav_submit_radio, SubmitRadioActivity::class.java)
		val icon = Uri.fromFile(file("icon.png", 100))
		pick(form, R.id.radio_img_layout, icon)
		// Unlike the track form, the radio form shows only the file name.
		assertEquals("icon.png", form.findViewById<TextView>(R.id.radio_img).text)
		// With only the icon set, the refusal is the subheading message; after four fields it
		// changes to the heading message, which the radio_title value then clears.
		refused(form, R.id.radio_submit, R.string.submit_radio_subheading_validaton_message)
		fill(form, R.id.radio_subtitle_layout, "Radio One")
		fill(form, R.id.radio_notes_layout, "https://stream.example.org/one")
		fill(form, R.id.radio_web_layout, "Jazz")
		fill(form, R.id.radio_tags_layout, "Smooth jazz all day")
		refused(form, R.id.radio_submit, R.string.submit_radio_heading_validaton_message)
		fill(form, R.id.radio_title_layout, "Ann")

		form.findViewById<View>(R.id.radio_submit).performClick()
		idle()
		val mail = agreeAndGetMail(form, SubmitRadioAction(form, 0))
		@Suppress("DEPRECATION")
		assertEquals(icon, mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
		val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
		// The text shows which row feeds which label: radio_subtitle gives the station name,
		// radio_title the sender's name, radio_notes the stream URL and radio_web the genre.
		assertTrue(text, text.contains("* Radio station name: Radio One\n* Your name: Ann\n* Stream URL: https://stream.example.org/one\n* Genre: Jazz"))
	}
}
