/*
 * Runs whole-screen flows of MainActivity against a fresh SQLite database. The flows are narrowing
 * a playlist picker by typed text, hiding paid drawer entries after a purchase, restoring the
 * saved track paused in the player service, and opening related tracks from a local search's
 * header. Each test first writes its data through the same database coroutines the app uses, then
 * builds the screen. waitFor then polls until the asynchronous result shows.
 */
package app.main

import com.at.player.waitFor
import android.os.Looper
import com.google.android.material.tabs.TabLayout
import host.DeviceMedia
import app.playback.TracksFragment
import app.playback.SearchLauncher
import androidx.recyclerview.widget.RecyclerView
import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import app.billing.BillingManager
import app.artist.Track
import app.database.ops.DefaultPlaylistWriteLauncher
import app.database.ops.PlaylistStore
import app.database.ops.PlaylistTrackInserter
import app.main.handlers.CountryListLoader
import app.playlist4.Playlist
import app.ui.dialog.ItemListDialogFragment
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService
import com.at.player.startPlayerService
import com.at.player.wavTrack
import app.main.handlers.PlaybackQueue
import com.google.android.material.navigation.NavigationView
import database.AtDatabaseHelper
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
	/**
	 * Before each test, the cached playlist ids go back to -1 along with the helper, so ids found
	 * in one test's database are not used in the next.
	 */
	@Before
	fun freshDatabase() {
		AtDatabaseHelper.INSTANCE = null
		PlaylistStore.defaultPlaylistId = -1L; PlaylistStore.likedPlaylistId = -1L
		PlaylistStore.historyPlaylistId = -1L; PlaylistStore.downloadsPlaylistId = -1L
	}

	/** The pick-from-list dialog's search field narrows the rows through SearchFilter (mode 2). */
	@Test
	fun thePickListsSearchFieldKeepsOnlyThePlaylistsThatHoldTheText() {
		// Eight single-track playlists, of which exactly two names contain "mix" in some letter
		// case.
		listOf("Rock Mix", "Jazz", "Pop", "mix two", "Blues", "Soul", "Funk", "Folk").forEach { name ->
			runBlocking {
				val playlist = Playlist(title = name, type = 0).apply { tracks.add(Track(urlId = "/m/$name.mp3", title = name)) }
				// Each insert runs on IoDispatcher, and runBlocking waits for it to finish before
				// the next one starts.
				withContext(IoDispatcher, ContextBlock(PlaylistTrackInserter(playlist), RuntimeEnvironment.getApplication()))
			}
		}
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		// Loading for a new track is what brings up the pick-from-list dialog waited for next.
		activity.lifecycleScope.launch { CountryListLoader(activity, Track(urlId = "/m/new.mp3", title = "new.mp3")).load() }
		// Polls until the dialog fragment exists and has its view.
		val picker = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<ItemListDialogFragment>().firstOrNull()?.view }
		val list = picker.findViewById<ListView>(R.id.listView)
		// Upper-case text against mixed-case names: "Rock Mix" and "mix two" must both stay, so
		// the match ignores case.
		picker.findViewById<EditText>(R.id.filterText).setText("MIX")
		// Filtering can land after setText returns, so the rows are read again until "Jazz" has
		// gone.
		val shown = waitFor { (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }.takeIf { "Jazz" !in it } }
		assertEquals(setOf("Rock Mix", "mix two"), shown.toSet())
		picker.findViewById<EditText>(R.id.filterText).setText("")
		// Clearing the text must bring back at least the eight inserted playlists.
		waitFor { list.adapter.count.takeIf { it >= 8 } }
	}

	/** MainDrawerListener: once the user has bought, the drawer's upgrade, ad and stream-settings entries go when it next opens. */
	@Test
	fun afterAPurchaseTheDrawerNoLongerOffersTheUpgrade() {
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
		val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
		val premiumOnly = listOf(R.id.nav_view_upgrade, R.id.nav_view_watch_ad, R.id.nav_view_stream_settings)
		shadowOf(Looper.getMainLooper()).idle()
		assertTrue(premiumOnly.all { menu.findItem(it).isVisible })
		// purchased is shared static state, so the finally block sets it back even when an
		// assertion fails.
		BillingManager.purchased = true
		try {
			// the drawer starts settling open
			drawer.openDrawer(GravityCompat.START)
			// Checked straight after openDrawer, with no idling: the entries must already be
			// hidden as the drawer starts to open.
			assertFalse(premiumOnly.any { menu.findItem(it).isVisible })
		} finally {
			BillingManager.purchased = false
		}
	}

	/** At start the saved queue goes on to the player (app.action.ActionRunnable 3, once the main screen has started it): the track waits there, paused at the saved position. */
	@Test
	fun theSavedTrackWaitsInThePlayerPausedAtTheSavedPosition() {
		val service = startPlayerService()
		val app = RuntimeEnvironment.getApplication()
		val saved = Playlist(title = "r", type = 0).apply { tracks.add(wavTrack("r.wav", 3000)) }
		runBlocking {
			// The track is stored and then written as the default playlist's content, both before
			// the activity exists.
			withContext(IoDispatcher, ContextBlock(PlaylistTrackInserter(saved), app))
			DefaultPlaylistWriteLauncher(app, saved.tracks)(this)
		}
		// Position 0 at 1000 ms; with the in-memory queue emptied, the track can only come from
		// storage.
		Options.playlistPosition = 0; Options.positionMs = 1000L
		PlaybackQueue.playlist = Playlist()
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		// Polls until the service's playback controller exists and is prepared.
		val controller = waitFor { PlayerService.playbackController?.takeIf { it.prepared } }
		assertEquals("r.wav", PlayerService.currentTrack().title)
		assertEquals(1000L, controller.positionMs)
		// The restored track must not start playing on its own.
		assertFalse(service.playing)
		// the busy indicator of the start goes once the track is ready
		waitFor { BaseApplication.launching.takeIf { it } }
		assertEquals(View.GONE, activity.findViewById<View>(R.id.progress).visibility)
		// Destroys the service this test started.
		service.onDestroy()
	}

	/** A search's list header offers its keyword elsewhere (MenuClickListener): Related opens the related tracks page for it. */
	@Test
	fun theSearchHeadersRelatedButtonOpensTheRelatedPageForTheKeyword() {
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		// Registers one audio file on the device, so the local tab has exactly one track to read.
		DeviceMedia.install()
		DeviceMedia.addAudio(activity, "blue moon.wav", "Blue Moon", "Ann")
		// Reading device audio needs this permission.
		shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
		activity.findViewById<TabLayout>(R.id.tabs).getTabAt(3)!!.view.performClick()
		// Polls the track table until it holds exactly one row, meaning the added audio has been
		// read in.
		waitFor { runBlocking { withContext(IoDispatcher, database.DatabaseReadCoroutine({ db -> Playlist().also { PlaylistStore.readTracksFromQuery(db, "select * from track", it) }.tracks.size }, activity, 0)) }.takeIf { it == 1 } }
		SearchLauncher.searchLocal(activity, "moon")
		val list = waitFor { (activity.visibleChildFragment as? TracksFragment)?.takeIf { it.adapterHolder.playlist.tracks.isNotEmpty() }?.view?.findViewById<RecyclerView>(R.id.p_v) }
		// The RecyclerView gets no size on its own here, so it is measured and laid out at 1080 by
		// 1920 on each try until the header's related button is bound.
		waitFor { list.measure(1080, 1920); list.layout(0, 0, 1080, 1920); list.findViewById<View>(R.id.tracks_header_related) }.performClick()
		// The new list is recognised by its playlist type, 121.
		val related = waitFor { (activity.visibleChildFragment as? TracksFragment)?.adapterHolder?.playlist?.takeIf { it.type == 121 } }
		// The related page must carry the searched word as its keyword.
		assertEquals("moon", related.keyword)
	}
}
