/*
 * Drives the app's folder browser and its share entry points through Robolectric, against a
 * database seeded with scanned tracks. openFolders stores the tracks, starts MainActivity, opens
 * Folders from the drawer and waits for the browser's view model. The tests then tap rows, the
 * parent button and popup menus, and check the result in the shared PlaybackQueue, in Options or
 * in the playlist tables. defaults runs both before and after each test because the helper
 * instance, the default playlist id, the queue and the folder options are static and would
 * otherwise carry into the next test.
 */
package app.playlist2

import com.at.player.waitFor
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import app.ui.dialog.ItemListDialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.artist.Track
import app.database.ops.PlaylistStore
import app.main.handlers.PlaybackQueue
import app.playback.SearchLauncher
import app.playlist4.Playlist
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.google.android.material.navigation.NavigationView
import database.AtDatabaseHelper
import database.ContextBlock
import database.IoDispatcher
import database.readDatabase
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FolderBrowserTest {
	private lateinit var activity: MainActivity
	private val app get() = RuntimeEnvironment.getApplication()

	@Before
	@After
	fun defaults() {
		// Dropping the cached helper keeps a test from reusing the database helper built for the
		// previous test's application.
		AtDatabaseHelper.INSTANCE = null
		PlaylistStore.defaultPlaylistId = -1L
		PlaybackQueue.playlist = Playlist()
		Options.playlistPosition = 0; Options.positionMs = 0L
		Options.folder = ""; Options.folderHome = ""; Options.folderRoot = ""; Options.localTracksOrder = 0
	}

	/** The device's tracks as the media scan stored them, then the app with the drawer's Folders opened. */
	private fun openFolders(vararg files: String): FolderBrowserFragment {
		runBlocking {
			// Each title is the file name without folder or extension, so
			// "/sdcard/Music/Rock/a.mp3" is stored with title "a"; the rows and queue checks below
			// go by file name instead.
			val tracks = files.map { Track(urlId = it, title = it.substringAfterLast('/').substringBefore('.')) }
			// The tracks are written on the IO dispatcher and the write finishes before the
			// activity is built, so the browser's first read already sees them.
			withContext(IoDispatcher, ContextBlock({ db -> PlaylistStore.insertTracks(db, tracks, false) }, app))
		}
		activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_folders, 0)
		// The browser is a child of BrowserHostFragment. A fragment whose view model is still null
		// is not returned, because rows reads that view model.
		return waitFor { activity.supportFragmentManager.fragments.filterIsInstance<BrowserHostFragment>().firstOrNull()
			?.childFragmentManager?.fragments?.filterIsInstance<FolderBrowserFragment>()?.firstOrNull()?.takeIf { it.viewModel != null } }
	}

	/**
	 * Row labels in adapter order: file names for tracks, folder names for folders.
	 */
	private fun rows(folder: FolderBrowserFragment) = folder.viewModel!!.items.map { it.name }

	private fun waitForRows(folder: FolderBrowserFragment, vararg names: String) = waitFor { rows(folder).takeIf { it == names.toList() } }

	private fun row(folder: FolderBrowserFragment, name: String): View {
		val position = rows(folder).indexOf(name)
		// A row only has a view holder once the RecyclerView has laid it out, so the lookup is
		// retried until it exists.
		return waitFor { folder.listView!!.findViewHolderForAdapterPosition(position)?.itemView }
	}

	/**
	 * The queue as bare file names, in play order.
	 */
	private fun queue() = PlaybackQueue.playlist.tracks.map { it.urlId.substringAfterLast('/') }

	@Test
	fun walksFoldersAndPlaysATrackOrTheWholeFolder() {
		// The four files share "/sdcard/Music/", which becomes home, so its children Pop and Rock
		// are the first rows.
		val folder = openFolders("/sdcard/Music/Rock/a.mp3", "/sdcard/Music/Rock/b.mp3", "/sdcard/Music/Rock/Live/c.mp3", "/sdcard/Music/Pop/d.mp3")
		// home is the folder common to all tracks; files come first, then folders
		waitForRows(folder, "Pop", "Rock")
		row(folder, "Rock").performClick()
		waitForRows(folder, "a.mp3", "b.mp3", "Live")
		// The path bar holds the segments below home, so inside Rock it shows just "Rock".
		assertEquals(listOf("Rock"), (folder.folderRecycler!!.adapter as PathSegmentAdapter).items)

		row(folder, "b.mp3").performClick()
		// Tapping b.mp3 queues the files of the open folder only, so c.mp3 in Live stays out, and
		// play starts at b's index, 1.
		assertEquals(listOf("a.mp3", "b.mp3"), queue())
		assertEquals(1, Options.playlistPosition)

		folder.requireView().findViewById<View>(R.id.parent_button).performClick()
		waitForRows(folder, "Pop", "Rock")
		row(folder, "Pop").performClick()
		waitForRows(folder, "d.mp3")
		// The overflow button plays the whole open folder, here just d.mp3.
		folder.requireView().findViewById<View>(R.id.overflow).performClick()
		assertEquals(listOf("d.mp3"), queue())
	}

	@Test
	fun fromAFolderAboveHomeTheParentButtonStepsBackDownToHome() {
		// the folder saved last time lies above the home folder of today's tracks
		Options.folder = "/sdcard"
		// Home for these tracks is "/sdcard/Music/", one level below the saved folder, so the
		// first screen lists only "Music".
		val folder = openFolders("/sdcard/Music/Rock/a.mp3", "/sdcard/Music/Pop/d.mp3")
		waitForRows(folder, "Music")
		// the step toward home goes to "/sdcard/Music/", with a trailing slash
		folder.requireView().findViewById<View>(R.id.parent_button).performClick()
		waitForRows(folder, "Pop", "Rock")
	}

	/**
	 * Opens the row's popup, runs one of its items, then idles the main looper so work the item
	 * posts has run before the caller checks anything.
	 */
	private fun menu(folder: FolderBrowserFragment, name: String, item: Int) {
		row(folder, name).findViewById<View>(R.id.line_more).performClick()
		ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
		shadowOf(Looper.getMainLooper()).idle()
	}

	/**
	 * Follows playlist name to id, id to track ids, then track ids to tracks. The file names are
	 * sorted so that the check does not depend on the order in which tracks were stored.
	 */
	private fun storedPlaylist(name: String): List<String> = runBlocking {
		val found = Playlist()
		readDatabase(app, Unit) { db ->
			PlaylistStore.readTracksFromQuery(db, "select * from track where id in (select track_id from playlist_track where playlist_id = " +
				"(select id from playlist where name = '$name'))", found)
		}
		found.tracks.map { it.urlId.substringAfterLast('/') }.sorted()
	}

	@Test
	fun aFoldersMenuQueuesItAndSavesItAsAPlaylist() {
		val folder = openFolders("/sdcard/Music/Rock/a.mp3", "/sdcard/Music/Rock/b.mp3", "/sdcard/Music/Pop/d.mp3")
		waitForRows(folder, "Pop", "Rock")
		row(folder, "Pop").performClick()
		waitForRows(folder, "d.mp3")
		// Playing d.mp3 first leaves a queue of [d] with d current, so "play next" and "add to
		// queue" can be told apart below.
		row(folder, "d.mp3").performClick()
		folder.requireView().findViewById<View>(R.id.parent_button).performClick()
		waitForRows(folder, "Pop", "Rock")

		menu(folder, "Rock", R.id.folder_play_next)
		// "Play next" puts Rock's a and b right after the current d.
		waitFor { queue().takeIf { it == listOf("d.mp3", "a.mp3", "b.mp3") } }
		menu(folder, "Pop", R.id.folder_add_to_queue)
		// "Add to queue" appends at the end and keeps duplicates, so d.mp3 appears twice.
		waitFor { queue().takeIf { it == listOf("d.mp3", "a.mp3", "b.mp3", "d.mp3") } }

		menu(folder, "Rock", R.id.folder_save_as_playlist)
		// The saved playlist takes the folder's name, "Rock".
		waitFor { storedPlaylist("Rock").takeIf { it == listOf("a.mp3", "b.mp3") } }
		// the add-to-playlist dialog lists the playlists; picking Rock adds the Pop folder to it
		menu(folder, "Pop", R.id.folder_add_to_playlist)
		val list = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<ItemListDialogFragment>().firstOrNull()?.view?.findViewById<ListView>(R.id.listView)?.takeIf { it.count > 0 } }
		// Finds the dialog row whose text is "Rock" and taps it.
		val rock = (0 until list.count).first { list.getItemAtPosition(it).toString() == "Rock" }
		list.performItemClick(null, rock, rock.toLong())
		waitFor { storedPlaylist("Rock").takeIf { it == listOf("a.mp3", "b.mp3", "d.mp3") } }
	}

	@Test
	fun foldersWhoseNamesBeginAlikeOrHoldAnUnderscoreStaySeparate() {
		// Rock, Roll and Ro_k all begin with "Ro", and Ro_k differs from Rock only where the
		// underscore stands; the checks below require that queueing or saving Ro_k takes c.mp3
		// alone.
		val folder = openFolders("/sdcard/Music/Rock/a.mp3", "/sdcard/Music/Roll/b.mp3", "/sdcard/Music/Ro_k/c.mp3")
		waitForRows(folder, "Ro_k", "Rock", "Roll")
		menu(folder, "Ro_k", R.id.folder_add_to_queue)
		waitFor { queue().takeIf { it.isNotEmpty() } }
		assertEquals(listOf("c.mp3"), queue())
		menu(folder, "Ro_k", R.id.folder_save_as_playlist)
		waitFor { storedPlaylist("Ro_k").takeIf { it.isNotEmpty() } }
		assertEquals(listOf("c.mp3"), storedPlaylist("Ro_k"))
	}

	/** Another app hands [intent] to the player, which starts with it. */
	private fun send(intent: Intent) {
		activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
		// Idling lets the activity handle the intent before the caller looks at the result.
		shadowOf(Looper.getMainLooper()).idle()
	}

	@Test
	fun aSharedPlaylistFileIsStoredAsAPlaylist() {
		val file = File(app.cacheDir, "Road trip.atlt")
		// A tab-separated file: a header row that carries the playlist name "Road trip", then one
		// row for each of the tracks titled First and Second.
		file.writeText("h\th\th\tRoad trip\t\nv1\t1\tBand\tAlbum\tFirst\t\t\t180\nv2\t1\tBand\tAlbum\tSecond\t\t\t200\n")
		send(Intent(Intent.ACTION_SEND).setType("application/octet-stream").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)))
		waitFor { runBlocking {
			val found = Playlist()
			readDatabase(app, Unit) { db -> PlaylistStore.readTracksFromQuery(db, "select * from track where id in (select track_id from playlist_track where playlist_id = (select id from playlist where name = 'Road trip'))", found) }
			found.tracks.map { it.title }.sorted().takeIf { it == listOf("First", "Second") }
		} }
	}

	@Test
	fun aSharedPlaylistFileSkipsAShortRowAndIsStoredOnceWhenTheScreenIsRecreated() {
		val file = File(app.cacheDir, "Road trip.atlt")
		// The row titled Third ends right after its title and has fewer fields than the other
		// rows, so only First and Second are expected.
		file.writeText("h\th\th\tRoad trip\t\nv1\t1\tBand\tAlbum\tFirst\t\t\t180\nv3\t1\tBand\tAlbum\tThird\nv2\t1\tBand\tAlbum\tSecond\t\t\t200\n")
		val shared = Intent(Intent.ACTION_SEND).setType("application/octet-stream").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
		val controller = Robolectric.buildActivity(MainActivity::class.java, shared).setup()
		waitFor { storedPlaylist("Road trip").takeIf { it.size == 2 } }
		// Counts the playlist rows named "Road trip"; more than one would mean the shared file was
		// imported twice.
		val copies = { runBlocking { readDatabase(app, 0) { db -> db.rawQuery("select count(*) from playlist where name = 'Road trip'", null).use { it.moveToFirst(); it.getInt(0) } } as Int } }
		controller.recreate()
		// Waits up to three seconds for a second copy to show up after the recreate, so a late
		// duplicate import would be caught by the assert.
		com.at.player.idleUntil(3000) { copies() > 1 }
		assertEquals(1, copies())
	}

	@Test
	fun sharedTextOpensALinkAsItsPageOrSearchesAKeyword() {
		send(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at https://example.org/song"))
		// A link inside shared text opens in a dialog whose WebView loads only the link, without
		// the words around it.
		val page = waitFor { ShadowDialog.getLatestDialog()?.window?.decorView?.let { findWebView(it) } }
		assertEquals("https://example.org/song", shadowOf(page).lastLoadedUrl)

		send(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "quiet storm"))
		// Text with no link is searched for as it stands.
		assertEquals("quiet storm", SearchLauncher.lastQuery)

		// a link that ends where a video id would start is a page too
		send(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.org/play/yt"))
		waitFor { ShadowDialog.getLatestDialog()?.window?.decorView?.let { findWebView(it) }?.takeIf { shadowOf(it).lastLoadedUrl == "https://example.org/play/yt" } }
	}

	@Test
	fun theCurrentTrackIsSharedToAnotherApp() {
		val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
		// The active network is made to report internet over Wi-Fi before the activity starts,
		// since sharing is checked in that state.
		shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
		shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
		val manager = app.getSystemService(android.net.ConnectivityManager::class.java)
		shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
		PlaybackQueue.playlist = Playlist(tracks = arrayListOf(Track(urlId = "/sdcard/Music/Rock/a.mp3", title = "Morning")))
		activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		activity.findViewById<View>(R.id.btn_more).performClick()
		// The track menu opened by btn_more is an AlertDialog list; its items are found by adapter
		// item id, not by position.
		val menu = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
		// the player's track menu: "Share audio file" (code 11)
		val share = (0 until menu.count).first { menu.adapter.getItemId(it) == 11L }
		menu.performItemClick(null, share, 11L)
		// The started activity wraps the send intent in EXTRA_INTENT; the shared text begins with
		// the track's title, "Morning".
		val sent = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
		assertEquals(Intent.ACTION_SEND, sent.action)
		assertEquals(true, sent.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Morning"))
	}

	/**
	 * Depth-first search of the view tree that returns the first WebView found, or null.
	 */
	private fun findWebView(v: View): WebView? = v as? WebView
		?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWebView(g.getChildAt(it)) } }
}
