/*
 * Drives the player's tool screens end to end under Robolectric: the lyrics sheet, the lyrics web
 * search, the settings screen and the tag editor. Each test starts from options reset by
 * defaults() and a freshly set-up MainActivity, then taps real views. Robolectric only queues
 * started intents, so each test drains that queue and builds the next activity by hand. Results
 * are checked in Options, the views, toasts, the properties file or the SQLite track row.
 * PlaybackQueue, Options and the database helper are static and shared between tests, so
 * defaults() runs both before setup and after every test.
 */
package app.lyrics

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import app.artist.Track
import app.main.handlers.PlaybackQueue
import app.main.handlers.ProgressUpdater
import app.playlist4.Playlist
import app.database.ops.PlaylistStore
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.lyrics.LyricsActivity
import com.at.lyrics.WebViewWithContextClickListener
import com.at.player.idleUntil
import database.AtDatabaseHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import com.at.SettingsActivity
import com.at.Favorites
import com.at.tags.TagEditorActivity
import com.at.tags.TagLibWrapper
import android.app.Activity
import android.net.Uri
import kotlinx.coroutines.runBlocking
import com.google.android.material.navigation.NavigationView
import java.io.File
import java.util.Properties

/** The tools a user opens from the player: lyrics (the player's view, the web search, saving a selection). */
@RunWith(RobolectricTestRunner::class)
class ToolsTest {
	/**
	 * Taken from controller after setup; after a recreate, the live instance has to be read from
	 * controller again.
	 */
	private lateinit var activity: MainActivity
	/**
	 * Kept so a test can recreate the activity, as a rotation does.
	 */
	private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>

	/**
	 * Resets shared state first, so setup sees the default options, then creates, starts and
	 * resumes MainActivity and runs its queued main-thread work.
	 */
	@Before
	fun start() {
		defaults()
		controller = Robolectric.buildActivity(MainActivity::class.java).setup()
		activity = controller.get()
		shadowOf(Looper.getMainLooper()).idle()
	}

	/**
	 * Also called from start(); restores every static value these tests change, so no test depends
	 * on the order the tests run in.
	 */
	@After
	fun defaults() {
		PlaybackQueue.playlist = Playlist()
		Options.playlistPosition = 0; Options.lyrics = false; Options.lyricsAutoScroll = true
		Options.addToTop = false; Options.wifiOnly = false; Options.pocketScreen = false; Options.size = 2
		Options.shuffleFavoritesInterval = 0; Options.locale = ""
		// Drops the stored database helper instance along with the option resets above.
		AtDatabaseHelper.INSTANCE = null
	}

	/**
	 * Makes [track] the only entry of the playing queue, at position 0, which the lyrics, menu and
	 * tag buttons then act on.
	 */
	private fun play(track: Track) {
		PlaybackQueue.playlist = Playlist(tracks = arrayListOf(track))
		Options.playlistPosition = 0
	}

	@Test
	fun embeddedLyricsShowInThePlayerAndScrollWithTheProgress() {
		play(Track(urlId = "/music/a.mp3", title = "Song", artist = "Singer", lyrics = "one\ntwo\nthree"))
		// The track carries its own lyrics, so the button opens the lyrics view inside the player
		// and not a web search.
		activity.findViewById<View>(R.id.btn_lyrics).performClick()
		shadowOf(Looper.getMainLooper()).idle()
		// The fragment reference must be set once the looper has idled; the !! fails the test if
		// the button did not attach it.
		val lyrics = activity.lyricsFragment!!
		assertTrue(lyrics.lyricsText.value.contains("one\ntwo\nthree"))
		assertTrue(Options.lyrics && activity.isSheetExpanded())
		// halfway through the track, the view scrolls to the middle line of the padded text
		ProgressUpdater(200_000, activity, 100_000, "Song", "Singer").run()
		// Integer division: with nine padded lines, for example, the expected position is 4.
		assertEquals(lyrics.lyricsLines.value.size / 2, lyrics.scrollPosition.value)
		// a rotation re-creates the screen with the lyrics view in it
		controller.recreate()
		shadowOf(Looper.getMainLooper()).idle()
		// After recreate, controller.get() is the new activity, and its fragment manager must have
		// restored the lyrics fragment.
		assertTrue(controller.get().supportFragmentManager.fragments.any { it is LyricsFragment })
		assertTrue(controller.get().lyricsFragment!!.lyricsText.value.contains("one\ntwo\nthree"))
	}

	@Test
	fun aTrackWithoutLyricsOpensTheWebSearchAndASavedSelectionBecomesItsLyrics() {
		val track = Track(urlId = "/music/b.mp3", title = "Other (live)", artist = "Band")
		// Stores the track first so it has a database row for the saved lyrics, which the query at
		// the end reads.
		PlaylistStore.insertTracks(AtDatabaseHelper.helperFactory.create(activity).writableDatabase, listOf(track), false)
		play(track)
		activity.findViewById<View>(R.id.btn_lyrics).performClick()
		var intent: Intent? = null
		// Polls for up to 5000 ms, taking started intents off the queue and keeping only the one
		// aimed at LyricsActivity; any other started activity is dropped.
		idleUntil(5000) {
			shadowOf(activity).nextStartedActivity?.let { if (it.component?.className == LyricsActivity::class.java.name) intent = it }
			intent != null
		}
		assertTrue(intent!!.getBooleanExtra("googleLyricsAvailable", false))
		// the quoted title and artist, without the bracketed part (the search address around it is hidden)
		assertEquals("%22Other+Band%22+", intent!!.getStringExtra("googleLyricsQuery"))

		// Started activities are not launched, so the lyrics screen is built from the captured
		// intent.
		val lyricsScreen = Robolectric.buildActivity(LyricsActivity::class.java, intent).setup().get()
		assertEquals(lyricsScreen, activity.lyricsActivity)
		// The skip button starts on the first source, so its label is the source text followed by
		// " 1".
		assertEquals(lyricsScreen.getString(R.string.lyrics_source) + " 1", lyricsScreen.findViewById<Button>(R.id.lyrics_back_skip_prev_button).text)
		// the page of the search (its hidden address blank: the web view loads just the query)
		assertEquals(intent!!.getStringExtra("googleLyricsQuery"), shadowOf(lyricsScreen.findViewById<android.webkit.WebView>(R.id.lyrics_web_view)).lastLoadedUrl)
		// the user selects the lyrics on the page and taps the selection menu's copy item
		val clipboard = lyricsScreen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
		// Puts on the clipboard what a copy from the page would leave there; the callback below
		// must save exactly this text, as the final query checks.
		clipboard.setPrimaryClip(ClipData.newPlainText("", "la la la\nlo lo"))
		lyricsScreen.findViewById<WebViewWithContextClickListener>(R.id.lyrics_web_view).contextItemClickCallback()
		idleUntil(5000) { lyricsScreen.isFinishing }
		assertTrue(lyricsScreen.isFinishing && Options.lyrics)
		assertTrue(ShadowToast.showedToast(lyricsScreen.getString(R.string.lyrics_saved)))
		// Reads the row by the id the insert above gave the track; the stored lyrics keep their
		// line break.
		AtDatabaseHelper.helperFactory.create(activity).readableDatabase.rawQuery("select lyrics from track where id = ?", arrayOf("${track.id}")).use {
			it.moveToFirst()
			assertEquals("la la la\nlo lo", it.getString(0))
		}
	}

	private fun idle() = shadowOf(Looper.getMainLooper()).idle()

	private lateinit var settingsController: org.robolectric.android.controller.ActivityController<SettingsActivity>

	/** Opens the settings screen from the drawer, as a user does. */
	private fun settings(): SettingsActivity {
		activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_settings, 0)
		idle()
		// generateSequence stops at the first null, so first throws NoSuchElementException if no
		// started intent targets SettingsActivity; other queued intents are consumed and dropped.
		val intent = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == SettingsActivity::class.java.name }
		// The controller is kept in settingsController so the language test can recreate this
		// screen.
		settingsController = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()
		return settingsController.get()
	}

	/**
	 * Taps the view with [id] in this activity and runs the work the click queued.
	 */
	private fun android.app.Activity.tap(id: Int) { findViewById<View>(id).performClick(); idle() }

	/**
	 * Casts the newest dialog; any other kind of dialog makes the cast throw.
	 */
	private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

	@Test
	fun settingsRowsSaveTheirOptionsAndRepaint() {
		val screen = settings()
		// Each of these rows flips its option and its checkbox in one tap; all three options start
		// false from defaults().
		screen.tap(R.id.auto_add_barca_on_bookmark_button)
		screen.tap(R.id.download_using_only_wi_fi_button)
		screen.tap(R.id.off)
		assertTrue(Options.addToTop && Options.wifiOnly && Options.pocketScreen)
		assertTrue(screen.findViewById<AppCompatCheckBox>(R.id.download_using_only_wi_fi_checkbox).isChecked)
		assertTrue(screen.findViewById<AppCompatCheckBox>(R.id.off_checkbox).isChecked)
		// the floating player's size: a list of sizes, the picked one shown on its row
		screen.tap(R.id.size_button)
		// Row 0 of the size list is the smallest size, so Options.size goes from its default of 2
		// to 0.
		shadowOf(dialog().listView).performItemClick(0)
		idle()
		assertEquals(0, Options.size)
		assertEquals(screen.getString(R.string.size_xsmall), screen.findViewById<TextView>(R.id.label_size).text.toString())
	}

	@Test
	fun shuffleMoreFavouritesNeedsFavouritesAndTakesATypedInterval() {
		val screen = settings()
		// with no favourites there is nothing to mix in: the option stays off
		assertEquals(0, runBlocking { Favorites.shuffleInterval() })
		val db = AtDatabaseHelper.helperFactory.create(activity).writableDatabase
		val favourite = Track(urlId = "/music/f.mp3", title = "Fav")
		PlaylistStore.insertTracks(db, listOf(favourite), false)
		PlaylistStore.addTracksToPlaylist(db, 1L, longArrayOf(favourite.id))
		// With one favourite now stored, the same tap turns the option on with an interval of 3.
		screen.tap(R.id.shuffle_more_favorites_button)
		val label = screen.findViewById<TextView>(R.id.label_shuffle_more_favorites)
		// Waits for both the option and the row's label, since the label leaves the off text only
		// once the update has run.
		idleUntil(5000) { Options.shuffleFavoritesInterval == 3 && label.text.toString() != screen.getString(R.string.shuffle_more_favorites_info_off) }
		assertEquals(String.format(screen.getString(R.string.shuffle_more_favorites_info), 3), label.text.toString())
		// the interval row asks for a number
		screen.tap(R.id.settings_shuffle_interval)
		idleUntil(5000) { ShadowDialog.getLatestDialog()?.isShowing == true }
		val ask = dialog()
		// The field is found by walking the dialog's view tree; the positive button must then take
		// its text as the new interval.
		findEdit(ask.window!!.decorView).setText("5")
		ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
		idle()
		assertEquals(5, Options.shuffleFavoritesInterval)
	}

	/**
	 * Depth-first search for the first EditText. A view that is not a group gives an empty range,
	 * so firstNotNullOf throws NoSuchElementException. runCatching turns that into null for each
	 * child so the search moves on, and only the outermost call lets the exception out when the
	 * tree holds no field.
	 */
	private fun findEdit(view: View): EditText = view as? EditText
		?: (0 until ((view as? android.view.ViewGroup)?.childCount ?: 0)).firstNotNullOf { runCatching { findEdit((view as android.view.ViewGroup).getChildAt(it)) }.getOrNull() }

	@Test
	fun aPickedAppLanguageIsSavedAndTheAppRestarts() {
		val screen = settings()
		screen.tap(R.id.further_settings)
		val list = dialog().listView
		// Finds the row by its text, so the order of languages in the list does not matter.
		val german = (0 until list.adapter.count).first { list.adapter.getItem(it) == "Deutsch" }
		shadowOf(list).performItemClick(german)
		idle()
		assertEquals("de", Options.locale)
		// The pick must also be written under the key locale to atplayer.properties in the app's
		// files directory.
		val saved = Properties().apply { File(screen.filesDir, "atplayer.properties").inputStream().use { load(it) } }
		assertEquals("de", saved.getProperty("locale"))
		// The restart is started from the application context, so it is read from the
		// application's shadow and not the screen's.
		val restart = shadowOf(screen.application).nextStartedActivity
		assertEquals(MainActivity::class.java.name, restart.component!!.className)
		// FLAG_ACTIVITY_CLEAR_TASK must be set, so the old task's screens are cleared when the
		// main screen starts again.
		assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
		// rotated while the language list shows: its items and pick are gone with the old screen, so it closes
		screen.tap(R.id.further_settings)
		settingsController.recreate()
		idle()
		assertTrue(settingsController.get().supportFragmentManager.fragments.none { it is app.util2.PlayerSettings.LanguageListDialog })
	}

	@Test
	fun theTagEditorFromTheTrackMenuWritesTheFileAndTheListRow() {
		// The file holds plain bytes and no tags; a check near the end makes sure that writing
		// tags keeps these bytes as the file's tail.
		val file = File(activity.filesDir, "song.mp3").apply { writeBytes("AUDIO".toByteArray()) }
		val track = Track(urlId = file.path, title = "Old", artist = "Singer")
		val db = AtDatabaseHelper.helperFactory.create(activity).writableDatabase
		PlaylistStore.insertTracks(db, listOf(track), false)
		play(track)
		// the track menu opens while online
		val manager = activity.getSystemService(android.net.ConnectivityManager::class.java)
		val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
		shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
		// Gives the active network the internet capability, which the track menu needs before it
		// opens.
		shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
		activity.findViewById<View>(R.id.btn_more).performClick()
		idle()
		val menu = dialog().listView
		// The row is found by its item id, 1, and not by its place in the list.
		menu.performItemClick(null, (0 until menu.adapter.count).first { menu.adapter.getItemId(it) == 1L }, 1L)
		idle()
		// Drains started intents until the tag editor's intent; first throws if none was started.
		val intent = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == TagEditorActivity::class.java.name }
		val editor = Robolectric.buildActivity(TagEditorActivity::class.java, intent).setup().get()
		fun type(id: Int, text: String) = editor.findViewById<EditText>(id).setText(text)

		// an empty title is refused
		type(R.id.tag_title, " ")
		// A title of a single space counts as empty: a toast shows and the editor stays open.
		editor.tap(R.id.tag_save)
		assertTrue(ShadowToast.showedToast(editor.getString(R.string.track_title_empty)))
		assertTrue(!editor.isFinishing)

		type(R.id.tag_title, "New title"); type(R.id.tag_album, "Album"); type(R.id.tag_genre, "Jazz")
		type(R.id.tag_year, "1999"); type(R.id.tag_lyrics, "la la")
		// the cover comes from the picked image
		val image = File(activity.filesDir, "pic.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2)) }
		editor.tap(R.id.tag_cover_button)
		// The cover button must start a GET_CONTENT pick that expects a result.
		val pick = shadowOf(editor).nextStartedActivityForResult
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
		// Delivers the picked file's Uri back to the editor as a successful result.
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
		editor.tap(R.id.tag_save)
		idleUntil(5000) { editor.isFinishing }
		assertTrue(ShadowToast.showedToast(editor.getString(R.string.tags_updated)))
		// ID3v2 frame ids for title, lead artist, album, genre, year and unsynchronised lyrics;
		// the artist was not typed, so it keeps "Singer".
		assertEquals(listOf("New title", "Singer", "Album", "Jazz", "1999", "la la"),
			listOf("TIT2", "TPE1", "TALB", "TCON", "TYER", "USLT").map { TagLibWrapper.readText(file.path, it) })
		assertTrue(TagLibWrapper.hasCoverArt(file.path))
		// ISO-8859-1 maps each byte to one character, so this compares the file's last five bytes
		// with its first content.
		assertTrue(file.readBytes().toString(Charsets.ISO_8859_1).endsWith("AUDIO"))
		// The track's database row must also carry the new title, genre and lyrics.
		db.rawQuery("select title, genre, lyrics from track where id = ?", arrayOf("${track.id}")).use {
			it.moveToFirst()
			assertEquals(listOf("New title", "Jazz", "la la"), listOf(it.getString(0), it.getString(1), it.getString(2)))
		}
	}
}
