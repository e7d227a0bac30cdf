package app.search

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.artist.Track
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
	@Before
	fun freshDatabase() {
		AtDatabaseHelper.INSTANCE = null
	}

	private fun MainActivity.selectTab(i: Int) {
		findViewById<TabLayout>(R.id.tabs).getTabAt(i)!!.view.performClick()
		idleUntil(2000) { false }
	}

	private fun history(activity: MainActivity): List<String> = runBlocking {
		val list = ArrayList<String>()
		withContext(IoDispatcher, DatabaseReadCoroutine(LoadSearchHistory(list), activity, list))
	}

	/** The main screen's search button opens the search bar; [text] is typed and sent with the search key. */
	private fun search(activity: MainActivity, text: String) {
		SuggestionProvider.startSearch(activity, SearchHandler(activity), "", 8)
		idleUntil(2000) { activity.findViewById<View>(R.id.action_bar).visibility == View.VISIBLE }
		val field = activity.findViewById<EditText>(R.id.toolbar_edit_text)
		field.setText(text)
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
		idleUntil(3000) { false }
	}

	@Test
	fun toolbarSearchListsStoredKeywordsAndRunsAnOnlineSearchThatEndsOffline() {
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		runBlocking { withContext(IoDispatcher, ContextBlock(SaveSearchKeyword("old song"), activity)) }
		activity.selectTab(0)
		SuggestionProvider.startSearch(activity, SearchHandler(activity), "", 8)
		val list = activity.findViewById<RecyclerView>(R.id.suggestion_recycler_view)
		idleUntil(2000) { (list.adapter?.itemCount ?: 0) > 0 }
		list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
		assertEquals("old song", list.getChildAt(0).findViewById<TextView>(R.id.suggestion_text_label).text.toString())

		println("ONLINE before: " + activity.visibleChildFragment + " screen " + app.dispatch2.ConfigHolder.currentScreenId())
		search(activity, "New Song")
		println("ONLINE after: " + activity.supportFragmentManager.fragments + " cur " + activity.pager?.currentItem+ " ref " + activity.searchPageRef?.get())
		assertEquals(View.GONE, activity.findViewById<View>(R.id.action_bar).visibility)
		assertEquals(listOf("new+song", "old song"), history(activity))
		val page = activity.visibleChildFragment as TracksFragment
		println("ONLINE: type " + page.adapterHolder.playlist.type + " kw " + page.adapterHolder.playlist.keyword + " tracks " + page.adapterHolder.playlist.tracks.size + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " title " + activity.toolbar?.title)
		assertEquals(140, page.adapterHolder.playlist.type)
	}

	@Test
	fun searchOnTheLocalFilesTabListsMatchingDeviceTracks() {
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		runBlocking {
			withContext(IoDispatcher, ContextBlock({ db ->
				PlaylistStore.insertOrFindTrack(db, Track(urlId = "/music/blue moon.mp3", title = "Blue Moon", artist = "Ann"))
				PlaylistStore.insertOrFindTrack(db, Track(urlId = "/music/red sky.mp3", title = "Red Sky", artist = "Bob"))
			}, activity))
		}
		shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
		activity.selectTab(3)
		println("LOCAL before: " + activity.visibleChildFragment)
		search(activity, "moon")
		val page = activity.visibleChildFragment as TracksFragment
		println("LOCAL: type " + page.adapterHolder.playlist.type + " kw " + page.adapterHolder.playlist.keyword + " tracks " + page.adapterHolder.playlist.tracks.map { it.title })
		assertEquals(listOf("Blue Moon"), page.adapterHolder.playlist.tracks.map { it.title })
	}
}
