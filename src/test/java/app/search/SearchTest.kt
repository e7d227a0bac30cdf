/*
 * Drives the search flow through a real main screen under Robolectric: the search bar's suggestion
 * list, the keyword history kept in the database, and the track page that a submitted search opens
 * on the online tab and on the local-files tab. Each test starts from a newly built MainActivity.
 * The helpers open the bar, type and submit a query, then give the main looper time to finish.
 * Database reads and writes go through the app's coroutine blocks on IoDispatcher, and runBlocking
 * waits for them so the assertions see their results.
 */
package app.search

import android.Manifest
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.ops.LoadSearchHistory
import app.database.ops.PlaylistStore
import app.database.ops.SaveSearchKeyword
import app.main.handlers.SearchHandler
import app.playback.TracksFragment
import com.at.MainActivity
import com.at.R
import com.at.player.idleUntil
import com.google.android.material.tabs.TabLayout
import database.AtDatabaseHelper
import host.DeviceMedia
import database.ContextBlock
import database.DatabaseReadCoroutine
import database.IoDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {
	private lateinit var activity: MainActivity

	@Before
	fun start() {
		// Clears the static database helper that an earlier test left behind, before the activity
		// is built, so this test's activity sets one up again.
		AtDatabaseHelper.INSTANCE = null
		activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
	}

	/**
	 * Taps the tab's own view, as a user would, then waits on a condition that never holds, so
	 * queued work gets the whole 2000 ms to run.
	 */
	private fun selectTab(i: Int) {
		activity.findViewById<TabLayout>(R.id.tabs).getTabAt(i)!!.view.performClick()
		idleUntil(2000) { false }
	}

	/**
	 * Runs op against the database on IoDispatcher and blocks until it returns, so a stored row
	 * exists before any UI is opened.
	 */
	private fun write(op: suspend (android.database.sqlite.SQLiteDatabase) -> Any?) =
		runBlocking { withContext(IoDispatcher, ContextBlock(op, activity)) }

	/**
	 * LoadSearchHistory fills list with the stored keywords; the read runs on IoDispatcher and is
	 * blocked on here.
	 */
	private fun history(): List<String> = runBlocking {
		val list = ArrayList<String>()
		withContext(IoDispatcher, DatabaseReadCoroutine(LoadSearchHistory(list), activity, list))
	}

	/** The search bar as the main screen's search button opens it, with its suggestion rows laid out. */
	private fun openSearchBar(): RecyclerView {
		// Opens the bar with an empty query; the next lines wait until the suggestion list has an
		// adapter before measuring it.
		SuggestionProvider.startSearch(activity, SearchHandler(activity), "", 8)
		val list = activity.findViewById<RecyclerView>(R.id.suggestion_recycler_view)
		idleUntil(2000) { list.adapter != null }
		// Measures the list and lays it out at 1080 by 1920 so RecyclerView creates its row views
		// and getChildAt can return them.
		list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
		return list
	}

	private fun searchFor(text: String) {
		openSearchBar()
		val field = activity.findViewById<EditText>(R.id.toolbar_edit_text)
		field.setText(text)
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
		// Gives the submitted search 3000 ms of looper time before the caller inspects its result.
		idleUntil(3000) { false }
	}

	private fun shownPage() = activity.visibleChildFragment as TracksFragment

	@Test
	fun searchBarSuggestsStoredKeywordsAndStoresEachSearch() {
		write(SaveSearchKeyword("jazz"))
		val list = openSearchBar()
		assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.action_bar).visibility)
		assertEquals("jazz", list.getChildAt(0).findViewById<TextView>(R.id.suggestion_text_label).text)
		// a tapped suggestion is searched: the bar closes and the keyword counts once more
		list.getChildAt(0).performClick()
		idleUntil(2000) { false }
		assertEquals(View.GONE, activity.findViewById<View>(R.id.action_bar).visibility)
		// By this point jazz has been counted twice, once stored and once tapped, and new+song
		// will be counted once, which puts jazz first in the history.
		searchFor("New Song")
		// stored as the search code encodes it; the most searched first
		assertEquals(listOf("jazz", "new+song"), history())
		// a long press on a stored keyword deletes it, and the list reloads without it
		val rows = openSearchBar()
		rows.getChildAt(0).performLongClick()
		// Row 0 is jazz, the most searched keyword; the wait ends once the reloaded adapter holds
		// only the one remaining keyword.
		idleUntil(2000) { rows.adapter!!.itemCount == 1 }
		assertEquals(listOf("new+song"), history())
	}

	@Test
	fun onlineSearchOpensItsPageAndEndsEmptyOffline() {
		selectTab(0)
		searchFor("New Song")
		val page = shownPage()
		// The page's playlist keeps the lower-cased query rather than the encoded form the history
		// stores; offline, its track list ends empty.
		assertEquals(140, page.adapterHolder.playlist.type)
		assertEquals("new song", page.adapterHolder.playlist.keyword)
		assertEquals(0, page.adapterHolder.playlist.tracks.size)
		assertEquals("new song", activity.toolbar!!.title)
	}

	@Test
	fun searchOnTheLocalFilesTabListsMatchingDeviceTracks() {
		// the device's audio files: the app syncs them into its library once it may read them
		DeviceMedia.install()
		DeviceMedia.addAudio(activity, "blue moon.wav", "Blue Moon", "Ann")
		DeviceMedia.addAudio(activity, "red sky.wav", "Red Sky", "Moonface")
		DeviceMedia.addAudio(activity, "grey.wav", "Grey", "Bob")
		shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
		// Index 3 is Local files in the tab order that MainActivityTest checks.
		selectTab(3)
		// Polls the library's track table until all three device files are in it, so the search
		// runs against a complete library.
		idleUntil { runBlocking { withContext(IoDispatcher, DatabaseReadCoroutine({ db -> app.playlist4.Playlist().also { PlaylistStore.readTracksFromQuery(db, "select * from track", it) }.tracks.size }, activity, 0)) } == 3 }
		searchFor("moon")
		val page = shownPage()
		assertEquals(190, page.adapterHolder.playlist.type)
		// The query moon matches the title Blue Moon and the artist Moonface regardless of case,
		// while Grey by Bob has no match.
		assertEquals(listOf("Blue Moon", "Red Sky"), page.adapterHolder.playlist.tracks.map { it.title })
	}
}
