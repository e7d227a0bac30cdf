/*
 * Exercises the playlists tab of MainActivity: listing, creating, opening, renaming, clearing,
 * sharing, reordering and adding a track to a playlist. Each test seeds playlists with save, then
 * opens the tab and drives the UI through helpers that find adapter rows, popup menus and text
 * prompts. Row positions are shifted by one because the RecyclerView shows a header at position 0
 * ahead of the adapter items. freshDatabase resets static state before each test: FileProvider's
 * cached roots, the database helper instance and the ids of the special playlists.
 */
package app.playlist3

import com.at.player.waitFor
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import app.main.handlers.CountryListLoader
import app.ui.dialog.ItemListDialogFragment
import com.at.components.options.Options
import kotlinx.coroutines.launch
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.artist.Track
import app.database.ops.PlaylistStore
import app.database.ops.PlaylistTrackInserter
import app.playback.TracksFragment
import app.playlist4.Playlist
import com.at.MainActivity
import com.at.R
import database.AtDatabaseHelper
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlaylistsScreenTest {
	private lateinit var activity: MainActivity

	@Before
	fun freshDatabase() {
		// FileProvider keeps each authority's roots from the first test that used it, under that test's data dir
		(androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
		AtDatabaseHelper.INSTANCE = null
		// -1 marks each special playlist id as unknown, so it is not reused from the previous
		// test's database.
		PlaylistStore.defaultPlaylistId = -1L; PlaylistStore.likedPlaylistId = -1L
		PlaylistStore.historyPlaylistId = -1L; PlaylistStore.downloadsPlaylistId = -1L
	}

	/**
	 * Saves a playlist of type 0 whose track titles are the file names. Called with no files, as
	 * in save("A"), it stores an empty playlist.
	 */
	private fun save(name: String, vararg files: String) = runBlocking {
		val playlist = Playlist(title = name, type = 0)
		files.forEach { playlist.tracks.add(Track(urlId = it, title = it.substringAfterLast('/'))) }
		withContext(IoDispatcher, ContextBlock(PlaylistTrackInserter(playlist), RuntimeEnvironment.getApplication()))
	}

	/** The app as the user starts it, on the playlists tab. */
	private fun openPlaylistsTab(): PlaylistsFragment {
		activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		// Selects the pager page whose entry in MainActivity.TABS is R.string.settings; that page
		// holds the playlists list.
		activity.pager!!.currentItem = MainActivity.TABS.indexOf(R.string.settings)
		return waitFor { activity.supportFragmentManager.fragments.filterIsInstance<PlaylistsFragment>().firstOrNull()?.takeIf { it.isVisible } }
	}

	private fun titles(fragment: PlaylistsFragment) = fragment.adapter.items.map { it.displayTitle }

	private fun row(fragment: PlaylistsFragment, title: String): RecyclerView.ViewHolder {
		// Position 0 is the header, so the item at index i is shown at position i + 1; with items
		// [q1, Road trip], "Road trip" is at position 2.
		val position = 1 + fragment.adapter.items.indexOfFirst { it.displayTitle == title }
		return waitFor { fragment.recyclerView!!.findViewHolderForAdapterPosition(position) }
	}

	private fun header(fragment: PlaylistsFragment) = waitFor { fragment.recyclerView!!.findViewHolderForAdapterPosition(0) }.itemView

	/** Types [text] into the open prompt and presses its positive button. */
	private fun answer(text: String) {
		val dialog = ShadowDialog.getLatestDialog() as AlertDialog
		// Depth-first search for the first EditText in the dialog's view tree.
		fun field(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(g.getChildAt(it)) } }
		field(dialog.window!!.decorView)!!.setText(text)
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
		shadowOf(Looper.getMainLooper()).idle()
	}

	private fun menu(fragment: PlaylistsFragment, title: String, item: Int) {
		row(fragment, title).itemView.findViewById<View>(R.id.item_properties).performClick()
		ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
		shadowOf(Looper.getMainLooper()).idle()
	}

	@Test
	fun listsTheSavedQueueAndCreatesAndOpensAPlaylist() {
		val fragment = openPlaylistsTab()
		// the empty special lists are left out; the saved queue (q1) is always there
		waitFor { titles(fragment).takeIf { it.size == 1 } }
		header(fragment).findViewById<View>(R.id.button_playlist_search).performClick()
		// A 51-character name is refused with the name-limit toast and creates nothing.
		answer("x".repeat(51))
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.playlist_name_limit)))
		header(fragment).findViewById<View>(R.id.button_playlist_search).performClick()
		answer("Road trip")
		waitFor { titles(fragment).takeIf { "Road trip" in it } }
		// Two titles: the saved queue plus the new playlist.
		assertEquals(2, titles(fragment).size)

		row(fragment, "Road trip").itemView.performClick()
		val page = waitFor { activity.visibleChildFragment as? TracksFragment }
		// Tapping the row opens a TracksFragment bound to that playlist.
		assertEquals("Road trip", page.adapterHolder.playlist.title)
	}

	@Test
	fun backFromAnOpenedPlaylistShowsTheAppsTitleWithNoArrow() {
		save("Mix")
		val fragment = openPlaylistsTab()
		waitFor { titles(fragment).takeIf { "Mix" in it } }
		row(fragment, "Mix").itemView.performClick()
		waitFor { activity.visibleChildFragment as? TracksFragment }
		assertEquals("Mix", activity.toolbar!!.title)
		activity.onBackPressedDispatcher.onBackPressed()
		waitFor { activity.visibleChildFragment as? PlaylistsFragment }
		assertEquals(activity.getString(R.string.app_name), activity.toolbar!!.title)
		// Back on the list, the toolbar shows the app name and the drawer description again, not
		// the playlist's title with an up arrow.
		assertEquals(activity.getString(R.string.open_drawer), activity.toolbar!!.navigationContentDescription)
	}

	@Test
	fun rowMenuRenamesAndDeletes() {
		save("Mix", "/m/a.mp3")
		val fragment = openPlaylistsTab()
		waitFor { titles(fragment).takeIf { "Mix" in it } }
		menu(fragment, "Mix", R.id.playlists_rename)
		answer("Gym")
		waitFor { titles(fragment).takeIf { "Gym" in it } }

		// The clear item asks for confirmation first; once confirmed, the playlist is removed from
		// the list.
		menu(fragment, "Gym", R.id.playlists_clear_cache)
		(ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
		// the list is read again, then the prompt closes and the toast shows (the Home tab's offline
		// feed may toast its own error meanwhile)
		val cleared = activity.getString(R.string.dialog_warning_cache_cleard)
		// showedToast checks all toasts shown, not only the latest, so the check passes even if
		// another toast follows.
		assertEquals(cleared, waitFor { cleared.takeIf { ShadowToast.showedToast(it) } })
		assertEquals(false, "Gym" in titles(fragment))
	}

	@Test
	fun rowMenuExportsThePlaylistToAFileAndSharesIt() {
		save("Mix", "/m/a.mp3")
		val fragment = openPlaylistsTab()
		waitFor { titles(fragment).takeIf { "Mix" in it } }
		menu(fragment, "Mix", R.id.playlists_share_m3u)
		val chooser = waitFor { shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
		val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
		assertEquals(Intent.ACTION_SEND, send.action)
		// The exported file is the one at the share path for "Mix", and it must not be empty.
		val file = java.io.File(app.playlist4.PlaylistHelper.getSharePath(activity, "Mix", true))
		assertEquals(true, file.length() > 0)
	}

	@Test
	fun draggingAPlaylistStoresTheNewOrder() {
		save("A"); save("B")
		val fragment = openPlaylistsTab()
		waitFor { titles(fragment).takeIf { "A" in it && "B" in it } }
		// Only A and B are kept, so the special lists around them do not matter; the order they
		// have at the start is the one dragged.
		val before = titles(fragment).filter { it == "A" || it == "B" }
		// what ItemTouchHelper calls while the first of them is dragged over the second, then dropped
		val callback = ItemMoveCallback(fragment, 0)
		callback.onMove(fragment.recyclerView!!, row(fragment, before[0]), row(fragment, before[1]))
		// The idle state after the move is the drop, and the new order is only checked after it.
		callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE)
		// A separate writable connection reads the stored order directly, not the adapter's copy
		// of it.
		val db = AtDatabaseHelper.helperFactory.create(activity).writableDatabase
		waitFor { ArrayList<Playlist>().also { PlaylistStore.readPlaylists(it, db) }.map { it.title }
			.filter { it == "A" || it == "B" }.takeIf { it == before.reversed() } }
	}

	@Test
	fun headerSheetSharesEveryPlaylistWithTracks() {
		save("Mix", "/m/a.mp3")
		val fragment = openPlaylistsTab()
		waitFor { titles(fragment).takeIf { "Mix" in it } }
		header(fragment).findViewById<View>(R.id.button_views).performClick()
		shadowOf(Looper.getMainLooper()).idle()
		val sheet = activity.supportFragmentManager.findFragmentByTag("action_sheet")!!
		fun find(v: View): View? = if (v is android.widget.TextView && v.text == activity.getString(R.string.share_all_playlists)) v
			else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
		find(sheet.requireView())!!.performClick()
		val sent = waitFor { shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_SEND_MULTIPLE } }
		// Mix is the only playlist given tracks here, so exactly one file stream is sent.
		assertEquals(1, sent.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.size)
	}

	@Test
	fun pickingAPlaylistFromTheListAddsTheTrackToIt() {
		save("Mix", "/m/a.mp3")
		activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		// The loader runs with a new track, b.mp3, and shows the playlist picker as an
		// ItemListDialogFragment.
		activity.lifecycleScope.launch { CountryListLoader(activity, Track(urlId = "/m/b.mp3", title = "b.mp3")).load() }
		val picker = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<ItemListDialogFragment>().firstOrNull()?.view }
		val list = picker.findViewById<ListView>(R.id.listView)
		val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == "Mix" }
		// performItemClick is given a real row view and item id, the same way a tap reaches the
		// list's click listener.
		list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
		val db = AtDatabaseHelper.helperFactory.create(activity).writableDatabase
		// Mix goes from one track to two once the add is stored.
		waitFor { ArrayList<Playlist>().also { PlaylistStore.readPlaylists(it, db) }.single { it.title == "Mix" }.takeIf { it.trackCount == 2 } }
		assertEquals("Mix", waitFor { Options.lastModifiedPlaylistName.takeIf { it.isNotEmpty() } })
		// then the playlist's page opens, titled with it; its up arrow goes back
		// (the page fills its list in the background: a read while it adds is tried again)
		assertEquals(listOf("a.mp3", "b.mp3"), waitFor { runCatching { (activity.visibleChildFragment as? TracksFragment)?.adapterHolder?.playlist?.tracks?.map { it.title } }.getOrNull()?.takeIf { it.size == 2 } })
		assertEquals("Mix", activity.toolbar!!.title)
		val toolbar = activity.toolbar!!
		(0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it.contentDescription == toolbar.navigationContentDescription }.performClick()
		waitFor { activity.visibleChildFragment.takeIf { it !is TracksFragment } }
		assertEquals(activity.getString(R.string.app_name), toolbar.title)
	}
}
