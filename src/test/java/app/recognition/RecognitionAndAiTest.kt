/*
 * Covers song recognition, AI chat, playlist generation and song generation by starting each
 * screen the way the user reaches it from MainActivity and running it in Robolectric. Work that
 * ends on background threads is awaited with idleUntil, which polls in real time while draining
 * the main looper. The recognition tests check the screen's state and the result it returns to
 * MainActivity. The AI tests run with no service reachable and check the fallbacks: counted
 * allowance, the ad prompt, error toasts and a cleared generation view model.
 */
package app.recognition

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.Button
import android.widget.EditText as Field
import androidx.compose.ui.platform.ComposeView
import androidx.appcompat.app.AlertDialog
import com.at.generation.MusicGenerationActivity
import app.lantenix.GenerationRequest
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import android.widget.EditText
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.DialogFragment
import app.chat.core.PendingChatMessage
import app.chat.core.QuestionMessage
import app.chat.core.SongDetails
import com.at.MainActivity
import com.at.components.options.Options
import com.at.generation.playlist.PlaylistgenActivity
import com.at.ui.chat.ChatActivity
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import playlistui.GenerateClickHandler
import com.at.R
import com.at.recognition.ShazamActivity
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shazam.match.MatchFound
import shazam.match.MatchedMediaItem
import shazam.match.MediaItem
import shazam.match.Signature
import timing.OffsetTimestamp

@RunWith(RobolectricTestRunner::class)
class RecognitionAndAiTest {
	private val app get() = ApplicationProvider.getApplicationContext<Application>()

	/**
	 * Sleeps 20 ms and idles the main looper per round until done returns true or ms elapse; the
	 * default of 10 s allows about 500 rounds. A timeout does not fail the test, so callers assert
	 * afterwards.
	 */
	private fun idleUntil(ms: Long = 10_000, done: () -> Boolean) {
		val end = System.currentTimeMillis() + ms
		while (!done() && System.currentTimeMillis() < end) {
			Thread.sleep(20)
			shadowOf(Looper.getMainLooper()).idle()
		}
	}

	private fun startRecognition(): ActivityController<ShazamActivity> {
		// Recording permission is granted up front, so the recognition screen can start listening
		// straight away.
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
		val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		shadowOf(Looper.getMainLooper()).idle()
		main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_recognize, 0)
		val started = shadowOf(main).nextStartedActivityForResult
		assertEquals(ShazamActivity::class.java.name, started.intent.component!!.className)
		assertEquals(MainActivity.RECOGNITION_REQUEST, started.requestCode)
		// The recognition activity is built from the same intent that MainActivity started for a
		// result.
		return Robolectric.buildActivity(ShazamActivity::class.java, started.intent).setup()
	}

	@Test
	fun identifySongListensToTheMicrophoneAndSaysWhenNothingMatches() {
		val controller = startRecognition()
		val activity = controller.get()
		val title = activity.findViewById<TextView>(R.id.recognized_song_title)
		assertEquals("Listening…", activity.findViewById<TextView>(R.id.infoView).text.toString())
		assertEquals(View.GONE, title.visibility)
		// The stand-in session answers no match for each 3 s of captured audio.
		idleUntil { title.visibility == View.VISIBLE }
		// The message must be one of five no-match strings, looked up by resource field name
		// through reflection.
		assertTrue(title.text.toString(), title.text.toString() in (1..5).map { activity.getString(R.string::class.java.getField("shazam_no_match_$it").getInt(null)) })
		assertEquals(View.GONE, activity.findViewById<View>(R.id.tvListening).visibility)
		assertFalse(activity.isFinishing)
		activity.findViewById<View>(R.id.shazam_try_again).performClick()
		assertEquals(View.GONE, title.visibility)
		// Trying again hides the old message and leaves the cached session active.
		assertTrue(ShazamRecognizer.cachedSession!!.isActive)
		val rings = activity.visualizerView.animator!!
		assertTrue(rings.isRunning)
		controller.destroy()
		// Destroying the screen clears the cached session and stops the ring animation taken
		// before it.
		assertEquals(null, ShazamRecognizer.cachedSession)
		// the closed screen's rings stop
		assertFalse(rings.isRunning)
	}

	@Test
	fun aMatchAnswersArtistAndTitleAndAnEmptyMatchKeepsListening() {
		val controller = startRecognition()
		val activity = controller.get()
		// The signature carries no audio bytes; only the match list differs between the two calls
		// below.
		val signature = Signature(ByteArray(0), 3000, OffsetTimestamp(0))
		val song = MatchedMediaItem(OffsetTimestamp(0), null, null, null, MediaItem(mapOf("sh_title" to "Song", "sh_artist" to "Band")))
		// An empty match list keeps the screen open and listening.
		runBlocking { ShazamResultHandler(MatchFound(emptyList(), signature), activity, false).handle() }
		assertFalse(activity.isFinishing)
		runBlocking { ShazamResultHandler(MatchFound(listOf(song), signature), activity, false).handle() }
		assertTrue(activity.isFinishing)
		assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
		// The result extra joins artist and title with " - ".
		assertEquals("Band - Song", shadowOf(activity).resultIntent.getStringExtra("result"))
		controller.destroy()
	}

	private fun openChat(): ActivityController<ChatActivity> {
		val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		shadowOf(Looper.getMainLooper()).idle()
		main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_chat, 0)
		val started = shadowOf(main).nextStartedActivity
		assertEquals(ChatActivity::class.java.name, started.component!!.className)
		return Robolectric.buildActivity(ChatActivity::class.java, started).setup()
	}

	private fun send(chat: ChatActivity, text: String) {
		chat.findViewById<EditText>(R.id.input_edit_text).setText(text)
		chat.findViewById<View>(R.id.send_button).performClick()
		// Waits until the send button is enabled again and a SongDetails message of type 0 is
		// present.
		idleUntil { chat.findViewById<View>(R.id.send_button).isEnabled && chat.adapter!!.messages.any { it is SongDetails && it.type == 0 } }
	}

	@Test
	fun aiChatSendsAMessageCountsItAndKeepsTheHistory() {
		// A zero last-attempt time lets this test start from a fresh allowance.
		Options.lastChatAttemptTime = 0L
		val controller = openChat()
		val chat = controller.get()
		val messages = chat.adapter!!.messages
		assertTrue(messages.first() is SongDetails)
		assertEquals(2, messages.count { it is QuestionMessage })
		send(chat, "Songs like Yesterday")
		// Both models are out of reach (no client, hidden host): the reply stays empty and the
		// send was counted against the day's allowance.
		assertEquals(chat.retryCount - 1, Options.availableChat)
		assertTrue(messages.any { it is PendingChatMessage && it.text == "Songs like Yesterday" })
		assertEquals(View.GONE, chat.findViewById<View>(R.id.progressBar).visibility)
		// Exactly one SongDetails of type 3 is added for the failed reply.
		assertEquals(1, messages.count { it is SongDetails && it.type == 3 })
		// The history lives in the screen's view model: it comes back when the screen is re-created.
		val history = chat.viewModel.chatMessages.value!!.toList()
		controller.recreate()
		shadowOf(Looper.getMainLooper()).idle()
		assertTrue(controller.get().adapter!!.messages.containsAll(history))
		controller.destroy()
	}

	@Test
	fun aiChatAllowanceUsedUpAsksToWatchAnAdThatDoesNotLoad() {
		// The allowance is zero and the last attempt is now, so the send opens the prompt instead
		// of sending.
		Options.availableChat = 0L
		Options.lastChatAttemptTime = System.currentTimeMillis()
		val controller = openChat()
		val chat = controller.get()
		chat.findViewById<EditText>(R.id.input_edit_text).setText("More songs")
		chat.findViewById<View>(R.id.send_button).performClick()
		var dialog: DialogFragment? = null
		idleUntil { dialog = chat.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull(); dialog != null }
		dialog!!.requireView().findViewById<View>(R.id.buttonYes).performClick()
		shadowOf(Looper.getMainLooper()).idle()
		// The ad never loads, so the allowance stays at zero and the prompt closes.
		assertEquals(0L, Options.availableChat)
		assertTrue(chat.supportFragmentManager.fragments.none { it is DialogFragment })
		// Asked again and rotated: the re-created screen shows the prompt, and Cancel closes it.
		chat.findViewById<EditText>(R.id.input_edit_text).setText("More songs")
		chat.findViewById<View>(R.id.send_button).performClick()
		idleUntil { chat.supportFragmentManager.fragments.any { it is DialogFragment } }
		controller.recreate()
		shadowOf(Looper.getMainLooper()).idle()
		// Exactly one prompt is restored after the recreate.
		val again = controller.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
		again.requireView().findViewById<View>(R.id.buttonCancel).performClick()
		shadowOf(Looper.getMainLooper()).idle()
		assertTrue(controller.get().supportFragmentManager.fragments.none { it is DialogFragment })
		controller.destroy()
	}

	@Test
	fun playlistGeneratorFailsWithoutTheAiServiceAndSaysSo() {
		val activity = Robolectric.buildActivity(PlaylistgenActivity::class.java).setup().get()
		val busy = mutableStateOf(false)
		// The handler is invoked directly with its busy flag and the two form values.
		GenerateClickHandler(activity, busy, mutableStateOf("Rock"), mutableStateOf("Summer"))()
		idleUntil { activity.isFinishing }
		assertTrue(activity.isFinishing)
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.playlistgen_error)))
	}

	@Test
	fun songGenerationSendsTheFormShowsItsProgressAndSaysWhenTheModelRefuses() {
		// A tapped push with "open_musgen" opens the generator's intro; its button opens the form.
		val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("open_musgen", "1")).setup().get()
		shadowOf(Looper.getMainLooper()).idle()
		(ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
		shadowOf(Looper.getMainLooper()).idle()
		// Drains started activities until the generation form appears; the sequence ends at null,
		// and first throws if the form was never started.
		val started = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == MusicGenerationActivity::class.java.name }
		val form = Robolectric.buildActivity(MusicGenerationActivity::class.java, started).setup().get()
		form.findViewById<Field>(R.id.musgen_genre).setText("Rock")
		form.findViewById<Field>(R.id.musgen_prompt).setText("A summer road trip")
		form.findViewById<Button>(R.id.musgen_generate).performClick()
		// Generating closes the form and passes the work to the main screen.
		assertTrue(form.isFinishing)
		// The main screen starts the song under its progress overlay; the model is out of reach.
		val content = main.findViewById<android.view.ViewGroup>(android.R.id.content)
		assertTrue((0 until content.childCount).any { content.getChildAt(it) is ComposeView })
		// While the work runs, the overlay is a ComposeView in the content view and
		// AppHelpers.viewModel is set; both tear down when the work fails.
		assertTrue(pelririx.AppHelpers.viewModel != null)
		val error = main.getString(R.string.an_error_happened)
		idleUntil { ShadowToast.showedToast(error) && pelririx.AppHelpers.viewModel == null }
		assertTrue(ShadowToast.showedToast(error))
		assertEquals(null, pelririx.AppHelpers.viewModel)
	}

	@Test
	fun songGenerationResumesFromItsSavedDetailsWithoutAskingTheModel() {
		val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		// details.txt of an earlier run whose answer had no title: the rerun reads it, asks no model, and stops.
		java.io.File(main.filesDir, "details.txt").writeText("title = \n" + "key = value\n".repeat(15))
		// The rerun must end with the view model cleared, no error toast and no cover image file.
		main.onGenerationRequest(GenerationRequest("Rock", "A summer road trip", false, true))
		idleUntil { pelririx.AppHelpers.viewModel == null }
		assertEquals(null, pelririx.AppHelpers.viewModel)
		assertFalse(ShadowToast.showedToast(main.getString(R.string.an_error_happened)))
		assertFalse(java.io.File(main.filesDir, "coverart.webp").exists())
	}
}
