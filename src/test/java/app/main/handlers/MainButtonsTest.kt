/*
 * Taps the player sheet's buttons in a freshly set-up MainActivity with a one-track queue and
 * checks what follows. That can be changed Options, selected views, toasts, dialogs, or started
 * intents read off Robolectric's queue. start() empties that queue, so started() returns only what
 * a tap has just opened, or null. A favourite reaches the database later than the view does, so
 * those checks poll with idleUntil. Buttons that need the network are tapped after online().
 */
package app.main.handlers

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.artist.Track
import app.playlist4.Playlist
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.equalizer.EqActivity
import com.at.components.options.Options
import com.at.ui.dialogs.PlaybackSpeedPicker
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.at.player.idleUntil
import java.time.Duration

/** The player sheet's buttons (ActionClickListener codes), tapped as a user taps them. */
@RunWith(RobolectricTestRunner::class)
class MainButtonsTest {
	/**
	 * Set again in start() for each test.
	 */
	private lateinit var activity: MainActivity
	/**
	 * A local path as urlId; the web page test changes it to a web address.
	 */
	private val track = Track(urlId = "/music/song.mp3", title = "Song", artist = "Singer", album = "Album")

	@Before
	fun start() {
		// Shuffle and repeat are shared static options; the toggle checks below assume both start
		// off.
		Options.shuffle = false
		Options.repeat = 0
		activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		idle()
		PlaybackQueue.playlist = Playlist(tracks = arrayListOf(track))
		Options.playlistPosition = 0
		// Drains every intent started during setup, so later started() calls see only what a tap
		// opened.
		while (started() != null) continue
	}

	/**
	 * Moves the main looper forward by [ms] and runs whatever falls due; 0 runs only what is
	 * already due.
	 */
	private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

	private fun tap(id: Int) {
		activity.findViewById<View>(id).performClick()
		idle()
	}

	private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

	/**
	 * Takes the next started intent off the queue, or null if none is left.
	 */
	private fun started(): Intent? = shadowOf(activity).nextStartedActivity

	@Test
	fun favouriteButtonTogglesTheTrack() {
		online()
		// the favourites list (type 15), as the playlists screen keeps it
		database.AtDatabaseHelper.helperFactory.create(activity).writableDatabase.execSQL("INSERT INTO playlist (name, type) VALUES ('Favourites', 15)")
		app.database.ops.PlaylistStore.likedPlaylistId = -1
		// The track's flag and the button state change at once; the playlist row is written later,
		// hence the waits below.
		tap(R.id.btn_favorite)
		assertEquals(1, track.favorite.toInt())
		assertTrue(activity.findViewById<View>(R.id.btn_favorite).isSelected)
		idleUntil { favourites().isNotEmpty() }
		assertEquals(listOf("Song"), favourites())
		tap(R.id.btn_favorite)
		assertEquals(0, track.favorite.toInt())
		assertFalse(activity.findViewById<View>(R.id.btn_favorite).isSelected)
		idleUntil { favourites().isEmpty() }
		assertEquals(emptyList<String>(), favourites())
	}

	/** The titles in the favourites playlist (type 15), as stored. */
	private fun favourites(): List<String> {
		val db = database.AtDatabaseHelper.helperFactory.create(activity).readableDatabase
		// Joins each playlist entry to its track and playlist and keeps the titles from type 15
		// playlists, reading column 0 until moveToNext returns false; use closes the cursor.
		return db.rawQuery("SELECT t.title FROM playlist_track pt JOIN track t ON t.id = pt.track_id JOIN playlist p ON p.id = pt.playlist_id WHERE p.type = 15", null)
			.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
	}

	/** The device reports an internet connection, as the run host's "online" does. */
	private fun online() {
		val manager = activity.getSystemService(android.net.ConnectivityManager::class.java)
		val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
		shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
		// Gives the active network the internet capability, which the overflow menu needs before
		// it opens.
		shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
	}

	@Test
	fun trackInfoAndTheOverflowMenu() {
		tap(R.id.btn_track_info)
		// Title, artist, album and urlId, one per line.
		assertEquals("Song\nSinger\nAlbum\n/music/song.mp3", dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
		dialog().dismiss()

		tap(R.id.btn_more)
		// Offline, the overflow tap shows nothing new: the only dialog shown so far is the
		// dismissed track info.
		assertEquals(1, ShadowDialog.getShownDialogs().size)
		online()
		tap(R.id.btn_more)
		val menu = dialog()
		// Row labels are read from the adapter's views, so the Equaliser row is clicked by its
		// text.
		val rows = (0 until menu.listView.adapter.count).map { (menu.listView.adapter.getView(it, null, menu.listView) as TextView).text.toString() }
		assertTrue(rows.containsAll(listOf("Info", "Equaliser", "Speed", "Cancel")))
		menu.listView.performItemClick(null, rows.indexOf("Equaliser"), 0)
		idle()
		assertEquals(EqActivity::class.java.name, started()!!.component!!.className)
	}

	@Test
	fun webPageOpensOnlyForATrackThatHasOne() {
		tap(R.id.btn_web_page)
		// A local path has no web page: nothing starts, yet canOpenTrackPage stays true.
		assertNull(started())
		assertTrue(activity.canOpenTrackPage)

		track.urlId = "https://example.org/song"
		tap(R.id.btn_web_page)
		// With a web address, the tap starts an ACTION_VIEW intent.
		assertEquals(Intent.ACTION_VIEW, started()!!.action)
		tap(R.id.btn_web_page)
		// A second tap starts nothing.
		assertNull(started())
	}

	@Test
	fun shuffleRepeatSpeedAndEqualizer() {
		tap(R.id.btn_shuffle)
		assertTrue(Options.shuffle)
		assertTrue(activity.findViewById<View>(R.id.btn_shuffle).isSelected)
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.option_shuffle_enabled)))

		tap(R.id.btn_repeat)
		tap(R.id.btn_repeat)
		// Repeat starts at 0, so two taps go 0, 1, 2, and 2 is shown as "Repeat one".
		assertEquals(2, Options.repeat)
		assertEquals("Repeat one", activity.findViewById<TextView>(R.id.btn_repeat).text.toString())

		tap(R.id.btn_speed)
		assertEquals(PlaybackSpeedPicker::class.java.name, started()!!.component!!.className)
		tap(R.id.btn_equalizer)
		assertEquals(EqActivity::class.java.name, started()!!.component!!.className)
	}

	@Test
	fun panelsOpenTheSheetSleepTimerAndPlaylists() {
		tap(R.id.playback_bar)
		assertTrue(activity.isSheetExpanded())
		tap(R.id.playback_bar)
		assertFalse(activity.isSheetExpanded())

		tap(R.id.btn_sleep_timer)
		// The first sleep timer choice is the sleep_timer_set text filled in with 15.
		assertEquals(activity.getString(R.string.sleep_timer_set, 15), dialog().listView.adapter.getItem(0))
		dialog().dismiss()

		tap(R.id.btn_playlists)
		// The pager moves to the position TABS gives for R.string.settings.
		assertEquals(MainActivity.TABS.indexOf(R.string.settings), activity.pager!!.currentItem)
	}

	@Test
	fun rateAndStorePage() {
		tap(R.id.btn_store)
		// The store link uses the market scheme with this app's package.
		assertEquals("market://details?id=" + activity.packageName, started()!!.dataString)
		tap(R.id.btn_rate)
		assertEquals(activity.getString(R.string.enjoying_app), dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
	}

	@Test
	fun searchDialogGenrePickerAndSearchTheTrack() {
		val field = activity.findViewById<EditText>(R.id.toolbar_edit_text)
		tap(R.id.btn_search)
		// The hint is set by work that runs after the click, so the test waits for it.
		idleUntil { field.hint != null }
		assertEquals(activity.getString(R.string.search), field.hint)

		tap(R.id.btn_genres)
		idleUntil { field.hint == activity.getString(R.string.genres) }
		assertEquals(activity.getString(R.string.genres), activity.findViewById<EditText>(R.id.toolbar_edit_text).hint)

		tap(R.id.btn_search_track)
		// The track search query is the artist, " - ", then the title.
		assertEquals("Singer - Song", BaseApplication.currentQuery)
	}

	@Test
	fun closeVideoHidesTheVideo() {
		activity.isVideoVisible = true
		// The layout is refreshed by hand so the overlay shows before the tap.
		activity.updatePlayerLayout()
		assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.video_overlay).visibility)
		tap(R.id.btn_close_video)
		assertFalse(activity.isVideoVisible)
		assertEquals(View.GONE, activity.findViewById<View>(R.id.video_overlay).visibility)
	}

	@Test
	fun otherCodesAskForThePermission() {
		tap(R.id.btn_permission)
		val ask = dialog()
		assertEquals(activity.getString(R.string.allow_permissions_temp), ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
		idle()
		// The positive button then requests read access to device audio.
		assertEquals(android.Manifest.permission.READ_MEDIA_AUDIO, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
	}

	@Test
	fun equalizerScreensEffectsButtonOpensTheSystemPanelForThePlayersSession() {
		com.at.player.startPlayerService()
		val eq = Robolectric.buildActivity(EqActivity::class.java).setup().get()
		eq.findViewById<View>(R.id.reverbPrev).performClick()
		// Takes the effects button's intent off the queue of activities started for a result.
		val asked = shadowOf(eq).nextStartedActivityForResult.intent
		assertEquals(android.media.audiofx.AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, asked.action)
		// The panel must be opened for the running player's audio session; -2 is the default if
		// the extra is missing.
		assertEquals(com.at.player.PlayerService.playbackController!!.getAudioSessionId(),
			asked.getIntExtra(android.media.audiofx.AudioEffect.EXTRA_AUDIO_SESSION, -2))
	}
}
