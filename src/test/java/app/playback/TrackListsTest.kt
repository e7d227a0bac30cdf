/*
 * Exercises the track list screen reached through SearchLauncher.openPlaylist. It covers opening
 * stored playlists and the saved queue, tapping to play, dragging to reorder, the row menu, the
 * list header and rotation. start() resets shared playback state and creates a fresh MainActivity
 * before each test, so every test runs on its own database and activity. stored() writes a named
 * playlist with its tracks and returns a bare copy holding only the new id, so the screen has to
 * load the tracks itself. storedTracks() reads the saved tracks back, and the row helpers find
 * PlayerViewHolder rows by their shown titles.
 */
package app.playback

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.database.ops.PlaylistStore
import app.database.ops.PlaylistTrackInserter
import app.main.handlers.PlaybackQueue
import app.playlist3.ItemMoveCallback
import app.playlist4.Playlist
import app.ui.dialog.ChoiceDialog
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService
import com.at.player.idleUntil
import com.at.player.startPlayerService
import com.at.player.wavTrack
import database.AtDatabaseHelper
import database.ContextBlock
import database.IoDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowSettings
import android.content.Intent
import android.widget.ListView
import app.ui.dialog.ItemListDialogFragment

@RunWith(RobolectricTestRunner::class)
class TrackListsTest {
	private lateinit var activity: MainActivity
	/**
	 * Kept beside activity so tests can recreate the activity. After recreate, the new instance
	 * comes from controller.get(), while activity still points to the first one.
	 */
	private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>

	@Before
	fun start() {
		defaults()
		// the user allowed "display over other apps", which local playback asks for
		ShadowSettings.setCanDrawOverlays(true)
		controller = Robolectric.buildActivity(MainActivity::class.java).setup()
		activity = controller.get()
		// Lets the activity's start-up work finish before a test opens any list.
		shadowOf(Looper.getMainLooper()).idle()
	}

	@After
	fun defaults() {
		PlaybackQueue.playlist = Playlist()
		Options.playlistPosition = 0; Options.positionMs = 0L; Options.playlistId = 0L
		// each test opens its own database
		AtDatabaseHelper.INSTANCE = null
		PlaylistStore.defaultPlaylistId = -1L
	}

	private fun stored(name: String, vararg files: String): Playlist {
		val playlist = Playlist(title = name, type = 0)
		// Each file name becomes a wavTrack of 2000 ms.
		files.forEach { playlist.tracks.add(wavTrack(it, 2000)) }
		runBlocking { withContext(IoDispatcher, ContextBlock(PlaylistTrackInserter(playlist), activity)) }
		// The copy takes playlist.id, which the insert must have set. The copy carries no tracks,
		// so whatever the list shows comes from the database.
		return Playlist(id = playlist.id, title = name, type = 0)
	}

	private fun storedTracks(id: Long) = Playlist(id = id).also {
		// Opens a writable database through the helper factory and reads on the calling thread.
		PlaylistStore.loadPlaylistTracks(activity, AtDatabaseHelper.helperFactory.create(activity).writableDatabase, it)
	}.tracks

	private fun shownList(): RecyclerView {
		var list: RecyclerView? = null
		// Waits until the visible child fragment's list has at least one child. The !! throws if
		// no list was ever found.
		idleUntil(5000) { list = activity.visibleChildFragment?.view?.findViewById(R.id.p_v); (list?.childCount ?: 0) > 0 }
		return list!!
	}

	private fun rows(list: RecyclerView) = (0 until list.childCount).mapNotNull { list.getChildViewHolder(list.getChildAt(it)) as? PlayerViewHolder }

	private fun rowTitles(list: RecyclerView) = rows(list).map { it.trackView.text.toString() }

	/**
	 * single throws if no row, or more than one row, shows that title.
	 */
	private fun row(list: RecyclerView, title: String) = rows(list).single { it.trackView.text.toString() == title }

	@Test
	fun aStoredPlaylistOpensAsAListAndATappedTrackPlays() {
		val service = startPlayerService()
		val playlist = stored("Mix", "a.wav", "b.wav")
		SearchLauncher.openPlaylist(playlist, false)
		val list = shownList()
		assertEquals(listOf("a.wav", "b.wav"), rowTitles(list))
		row(list, "b.wav").itemView.performClick()
		// The tap updates the queue's current track first; the player is checked separately below.
		idleUntil { PlaybackQueue.currentTrack.title == "b.wav" }
		assertEquals("b.wav", PlaybackQueue.currentTrack.title)
		// the player service plays the tapped file
		val player = { PlayerService.playbackController?.player }
		// A position above 0 shows the file is actually playing, not only that it was set.
		idleUntil { player()?.currentMediaItem?.localConfiguration?.uri.toString().endsWith("b.wav") && player()!!.currentPosition > 0 }
		assertEquals("b.wav", player()!!.currentMediaItem!!.localConfiguration!!.uri.lastPathSegment)
		assertTrue(player()!!.currentPosition > 0)
		// Back leaves the list for the screen it was opened from
		activity.onBackPressedDispatcher.onBackPressed()
		shadowOf(Looper.getMainLooper()).idle()
		// Back must neither close the activity nor leave the track list on screen.
		assertTrue(!activity.isFinishing && activity.visibleChildFragment !is TracksFragment)
		service.onDestroy()
	}

	@Test
	fun theQueueOpensAsAListAndADragReordersItAndThePlayingQueue() {
		SearchLauncher.openPlaylist(stored("Mix", "a.wav", "b.wav", "c.wav"), false)
		row(shownList(), "a.wav").itemView.performClick()
		// Tapping a track saves the list as the queue. The wait on storedTracks below holds until
		// all three tracks are written.
		idleUntil { PlaybackQueue.currentTrack.title == "a.wav" }
		// the playlists screen opens the saved queue (type 16) so
		val queueId = runBlocking { PlaylistStore.getPlaylistIdForType(activity, 16) }
		idleUntil { storedTracks(queueId).size == 3 }
		SearchLauncher.openPlaylist(Playlist(id = queueId, type = 16), false)
		// The queue opened as a list reports list type 7; the wait ends once that screen is
		// visible.
		idleUntil { (activity.visibleChildFragment as? TracksFragment)?.adapterHolder?.listType == 7 }
		val list = shownList()
		assertEquals(listOf("a.wav", "b.wav", "c.wav"), rowTitles(list))
		// a drag of the playing row below the next one, as the touch helper reports it
		val drag = ItemMoveCallback(activity.visibleChildFragment!!, 1)
		// onMove is the move itself, and onSelectedChanged with ACTION_STATE_IDLE is the drop that
		// ItemTouchHelper reports when the drag ends.
		drag.onMove(list, row(list, "a.wav"), row(list, "b.wav"))
		drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE)
		idleUntil { PlaybackQueue.playlist.tracks.first().title == "b.wav" }
		assertEquals(listOf("b.wav", "a.wav", "c.wav"), PlaybackQueue.playlist.tracks.map { it.title })
		// The playing track stays a.wav even though its place moved from 0 to 1.
		assertEquals("a.wav", PlaybackQueue.currentTrack.title)
		assertEquals(listOf("b.wav", "a.wav", "c.wav"), rowTitles(list))
		// The database copy of the queue can lag behind the queue in memory, so it is waited for
		// separately.
		idleUntil { storedTracks(queueId).first().title == "b.wav" }
		assertEquals(listOf("b.wav", "a.wav", "c.wav"), storedTracks(queueId).map { it.title })
	}

	/** Opens the row's menu (its menu button) and picks [item] in it. */
	private fun pickInRowMenu(list: RecyclerView, title: String, item: Int) {
		// A tap on the row's menu button shows a PopupMenu, and the shadow hands back the last one
		// shown.
		row(list, title).itemView.findViewById<View>(R.id.track_menu).performClick()
		val menu = ShadowPopupMenu.getLatestPopupMenu()
		// Calls the menu's click listener directly with the item, as a tap on that entry would.
		shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
		shadowOf(Looper.getMainLooper()).idle()
	}

	@Test
	fun aRowMenuAddsTheTrackToAPickedPlaylistAndRemovesItFromTheList() {
		// An empty playlist named Road, to be picked in the dialog.
		val road = stored("Road")
		SearchLauncher.openPlaylist(stored("Mix", "a.wav", "b.wav"), false)
		pickInRowMenu(shownList(), "b.wav", R.id.menu_add_current_track_to_playlist)
		var picker: ListView? = null
		// The picker is an ItemListDialogFragment. Its ListView exists only once the fragment's
		// view is made.
		idleUntil(5000) { picker = activity.supportFragmentManager.fragments.filterIsInstance<ItemListDialogFragment>().firstOrNull()?.view?.findViewById(R.id.listView); picker != null }
		// Finds Road's position by the string form of each adapter item.
		val at = (0 until picker!!.adapter.count).first { picker!!.adapter.getItem(it).toString() == "Road" }
		// performItemClick needs the item's view, position and id, all taken from the adapter.
		picker!!.performItemClick(picker!!.adapter.getView(at, null, picker), at, picker!!.adapter.getItemId(at))
		idleUntil { storedTracks(road.id).isNotEmpty() }
		assertEquals(listOf("b.wav"), storedTracks(road.id).map { it.title })
		// the picked playlist's page opened; Back returns to the list
		idleUntil { activity.toolbar!!.title == "Road" }
		activity.onBackPressedDispatcher.onBackPressed()
		// Back on the Mix list, the list is looked up again.
		val list = shownList()
		// remove drops the row from the shown list
		pickInRowMenu(list, "a.wav", R.id.menu_remove_from_playlist)
		idleUntil { rowTitles(list) == listOf("b.wav") }
		assertEquals(listOf("b.wav"), rowTitles(list))
		// rotated while the picker shows: the re-created one lists nothing, and Cancel closes it
		pickInRowMenu(list, "b.wav", R.id.menu_add_current_track_to_playlist)
		idleUntil(5000) { activity.supportFragmentManager.fragments.any { it is ItemListDialogFragment } }
		// recreate stands for a rotation. The dialog fragment is restored, but its items are not,
		// so it comes back empty.
		controller.recreate()
		shadowOf(Looper.getMainLooper()).idle()
		val again = controller.get().supportFragmentManager.fragments.filterIsInstance<ItemListDialogFragment>().single()
		assertEquals(0, again.requireView().findViewById<ListView>(R.id.listView).count)
		// Cancel must still close the empty picker.
		again.requireView().findViewById<View>(R.id.listButtonCancel).performClick()
		shadowOf(Looper.getMainLooper()).idle()
		assertTrue(controller.get().supportFragmentManager.fragments.none { it is ItemListDialogFragment })
	}

	@Test
	fun aRowMenuSharesTheTrackAndGoesToItsArtist() {
		SearchLauncher.openPlaylist(stored("Mix", "a.wav"), false)
		val list = shownList()
		pickInRowMenu(list, "a.wav", R.id.menu_share)
		// Share starts a chooser that wraps the send intent, and that intent's subject names the
		// track.
		val sent = shadowOf(activity).nextStartedActivity
		assertEquals(Intent.ACTION_CHOOSER, sent.action)
		assertTrue(sent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_SUBJECT)!!.contains("a.wav"))
		// a Hearthis track: "go to artist" opens the page of the artist its link names
		(activity.visibleChildFragment as TracksFragment).adapterHolder.playlist.tracks[0].apply { provider = 90; urlId = "https://hearthis.at/ann/song/" }
		pickInRowMenu(list, "a.wav", R.id.menu_search_artist_cover)
		// The artist page is a TracksFragment with list type 17, and activity.searchTitle holds
		// the artist's name.
		idleUntil { (activity.visibleChildFragment as? TracksFragment)?.adapterHolder?.listType == 17 }
		assertEquals(17, (activity.visibleChildFragment as TracksFragment).adapterHolder.listType)
		assertEquals("ann", activity.searchTitle)
	}

	@Test
	fun theListHeaderSortsTheShownTracksAndShufflesThemIntoTheQueue() {
		SearchLauncher.openPlaylist(stored("Mix", "b.wav", "c.wav", "a.wav"), false)
		val list = shownList()
		// The header is a row inside the list, so its buttons are found under the list view.
		list.findViewById<View>(R.id.tracks_header_sort).performClick()
		shadowOf(Looper.getMainLooper()).idle()
		val picker = activity.supportFragmentManager.fragments.filterIsInstance<ChoiceDialog>().single()
		// "Title, Z to A"
		(picker.dialog as AlertDialog).listView.performItemClick(null, 3, 3L)
		idleUntil { rowTitles(list).firstOrNull() == "c.wav" }
		assertEquals(listOf("c.wav", "b.wav", "a.wav"), rowTitles(list))
		list.findViewById<View>(R.id.tracks_header_shuffle).performClick()
		// Shuffle fills the queue with the shown tracks. Only the set is checked, and a non-empty
		// current title shows that a track was picked.
		idleUntil { PlaybackQueue.playlist.tracks.size == 3 }
		assertEquals(setOf("a.wav", "b.wav", "c.wav"), PlaybackQueue.playlist.tracks.map { it.title }.toSet())
		assertTrue(PlaybackQueue.currentTrack.title.isNotEmpty())
		// rotated while the sort picker shows: its pick is gone with the old screen, so it closes
		list.findViewById<View>(R.id.tracks_header_sort).performClick()
		shadowOf(Looper.getMainLooper()).idle()
		controller.recreate()
		shadowOf(Looper.getMainLooper()).idle()
		// Checked on the new activity's fragment manager, since the old one is gone.
		assertTrue(controller.get().supportFragmentManager.fragments.none { it is ChoiceDialog })
	}
}
