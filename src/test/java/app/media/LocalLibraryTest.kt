/*
 * Checks how the main screen syncs audio from the device's media store into the app's library,
 * lists it, searches it and plays it. DeviceMedia adds and removes the fake audio entries. Each
 * test starts from device(), which clears shared playback state and the app's cache folder before
 * installing the fake media; defaults() runs again after each test. library() reads the synced
 * local tracks straight from the database, and rowsOf waits until the visible list has laid-out
 * rows of a given holder type. startWithTwoDeviceTracks brings up two files, the storage grant,
 * the player service and the activity, then waits for the sync.
 */
package app.media

import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.database.ops.PlaylistStore
import app.main.handlers.PlaybackQueue
import app.media.list.SongHolder
import app.playback.PlayerViewHolder
import app.playback.SearchLauncher
import app.playlist4.Playlist
import app.support.FileUtils
import app.support.StoragePermissions
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService
import com.at.player.idleUntil
import com.at.player.startPlayerService
import com.at.player.wavTrack
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import database.AtDatabaseHelper
import database.ContextBlock
import database.IoDispatcher
import database.readDatabase
import host.DeviceMedia
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class LocalLibraryTest {
	/**
	 * A getter, so each use asks for the current test's application.
	 */
	private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

	@Before
	fun device() {
		// The teardown reset also runs first, so values left in the shared singletons by another
		// test class are cleared before this one starts.
		defaults()
		// the app's music folder (under the first test's storage root) holds no files of earlier tests
		java.io.File(FileUtils.getCacheRoot()).deleteRecursively()
		DeviceMedia.install()
		// Local playback needs permission to draw over other apps; this grants it.
		ShadowSettings.setCanDrawOverlays(true)
	}

	@After
	fun defaults() {
		PlaybackQueue.playlist = Playlist()
		Options.playlistPosition = 0; Options.positionMs = 0L; Options.playlistId = 0L
		// Clearing the helper singleton makes the next test open its own database. The default
		// playlist id is reset with it, so no id from the old database is carried over.
		AtDatabaseHelper.INSTANCE = null
		PlaylistStore.defaultPlaylistId = -1L
	}

	/** The titles of the local tracks stored in the app's library. */
	private fun library(): List<String> = runBlocking {
		val found = Playlist()
		// Only rows whose file_name starts with '/' count, which keeps the tracks stored with a
		// file path. Ordering by title makes the list comparable, e.g. Morning Song before Night
		// Drive.
		readDatabase(app, Unit) { db -> PlaylistStore.readTracksFromQuery(db, "select * from track where file_name like '/%' order by title", found) }
		found.tracks.map { it.title }
	}

	/**
	 * The track rows of the shown list, as PlayerViewHolder.
	 */
	private fun shownRows(activity: MainActivity): List<PlayerViewHolder> = rowsOf(activity)

	private inline fun <reified T> rowsOf(activity: MainActivity): List<T> {
		var rows = emptyList<T>()
		idleUntil(5000) {
			val list = activity.visibleChildFragment?.view?.findViewById<RecyclerView>(R.id.p_v)
			// The safe cast drops holders of any other type, so the artist list and the track
			// lists can share this helper. Because T is reified, the cast checks the real class.
			rows = list?.let { l -> (0 until l.childCount).mapNotNull { l.getChildViewHolder(l.getChildAt(it)) as? T } }.orEmpty()
			// Any row ends the wait. Whatever the last check found, possibly an empty list, is
			// returned.
			rows.isNotEmpty()
		}
		return rows
	}

	/** Two audio files on the device, storage granted, the player service and the main screen started, and the library synced. */
	private fun startWithTwoDeviceTracks(): Pair<PlayerService, MainActivity> {
		DeviceMedia.addAudio(app, "morning.wav", "Morning Song", "Alice", "Days")
		DeviceMedia.addAudio(app, "night.wav", "Night Drive", "Bob", "Nights")
		shadowOf(app).grantPermissions(StoragePermissions.storagePermission)
		val service = startPlayerService()
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		// at start the app syncs the device's audio (MediaStore) into its library
		idleUntil { library().size == 2 }
		return service to activity
	}

	@Test
	fun theDevicesAudioFillsTheLocalFilesTabATappedTrackPlaysAndSearchFindsByArtist() {
		val (service, activity) = startWithTwoDeviceTracks()
		assertEquals(listOf("Morning Song", "Night Drive"), library())
		// The tab index is looked up in MainActivity.TABS by its string id instead of being fixed.
		activity.findViewById<TabLayout>(R.id.tabs).getTabAt(MainActivity.TABS.indexOf(R.string.dark_mode))!!.view.performClick()
		val rows = shownRows(activity)
		// Compared as sets, since this step doesn't check the row order.
		assertEquals(setOf("Morning Song", "Night Drive"), rows.map { it.trackView.text.toString() }.toSet())
		rows.single { it.trackView.text.toString() == "Night Drive" }.itemView.performClick()
		val player = { PlayerService.playbackController?.player }
		// A null uri turns into the string "null", so the check stays false until the player has
		// an item from night.wav.
		idleUntil { player()?.currentMediaItem?.localConfiguration?.uri.toString().endsWith("night.wav") }
		assertEquals("Night Drive", PlaybackQueue.currentTrack.title)
		assertEquals("night.wav", player()!!.currentMediaItem!!.localConfiguration!!.uri.lastPathSegment)
		// local search finds by artist
		SearchLauncher.searchLocal(activity, "alice")
		// Waits for the exact one-row result, since the wider list can still be shown while the
		// search runs.
		idleUntil { shownRows(activity).map { it.trackView.text.toString() } == listOf("Morning Song") }
		assertEquals(listOf("Morning Song"), shownRows(activity).map { it.trackView.text.toString() })
		// and by album
		SearchLauncher.searchLocal(activity, "nights")
		idleUntil { shownRows(activity).map { it.trackView.text.toString() } == listOf("Night Drive") }
		assertEquals(listOf("Night Drive"), shownRows(activity).map { it.trackView.text.toString() })
		service.onDestroy()
	}

	@Test
	fun aFileRemovedFromTheDeviceLeavesTheLibraryAndANewOneJoinsIt() {
		// addAudio returns the entry's content uri, which is kept so the same entry can be deleted
		// below.
		val gone = DeviceMedia.addAudio(app, "old.wav", "Old", "Ann")
		shadowOf(app).grantPermissions(StoragePermissions.storagePermission)
		Robolectric.buildActivity(MainActivity::class.java).setup()
		idleUntil { library() == listOf("Old") }
		// the media store changes: the app's observer syncs again
		app.contentResolver.delete(gone, null, null)
		DeviceMedia.addAudio(app, "new.wav", "New", "Ann")
		// Both changes must land: the old title gone and the new one in.
		idleUntil { library() == listOf("New") }
		assertEquals(listOf("New"), library())
	}

	@Test
	fun theSavedQueueAndItsPositionComeBackAfterARestart() {
		// This first activity stands for the process that saves the queue. It is torn down before
		// the second activity starts.
		val first = Robolectric.buildActivity(MainActivity::class.java).setup()
		// a queue of stored tracks (the queue keeps links to the track table)
		val queue = Playlist()
		queue.tracks.addAll(listOf(wavTrack("a.wav", 2000), wavTrack("b.wav", 2000), wavTrack("c.wav", 2000)))
		// The tracks go into the track table before the queue refers to them. The insert runs on
		// the database dispatcher, and runBlocking waits for it to finish.
		runBlocking { withContext(IoDispatcher, ContextBlock({ db -> PlaylistStore.insertTracks(db, queue.tracks, true) }, app)) }
		// After the restart the test expects position 1 and 1500 ms, which are the values passed
		// here.
		PlaybackQueue.setPlaylist(queue, 0, 1, 1500L)
		// Counts the tracks stored as the default playlist, reading the database again on each
		// call. The wait ends once all three are saved.
		val stored = { Playlist().also { p -> runBlocking { readDatabase(app, Unit) { PlaylistStore.loadDefaultPlaylist(app, it, p) } } }.tracks.size }
		idleUntil { stored() == 3 }
		first.pause().stop().destroy()
		// the process ends: the queue in memory is gone, the settings stay
		PlaybackQueue.playlist = Playlist()
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		// The new activity must reload the three tracks from the database, keep position 1 and
		// 1500 ms, and show b.wav as the player title.
		idleUntil { PlaybackQueue.playlist.tracks.size == 3 }
		assertEquals(listOf("a.wav", "b.wav", "c.wav"), PlaybackQueue.playlist.tracks.map { it.title })
		assertEquals(1, Options.playlistPosition)
		assertEquals(1500L, Options.positionMs)
		idleUntil { activity.findViewById<android.widget.TextView>(R.id.player_title).text.toString() == "b.wav" }
		assertEquals("b.wav", activity.findViewById<android.widget.TextView>(R.id.player_title).text.toString())
	}

	@Test
	fun anAudioFileOpenedFromAnotherAppPlays() {
		val file = DeviceMedia.addAudio(app, "shared.wav", "Shared", "Cy")
		shadowOf(app).grantPermissions(StoragePermissions.storagePermission)
		val service = startPlayerService()
		val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
		// Runs the main looper so the activity's start-up work is done before the intent arrives.
		shadowOf(Looper.getMainLooper()).idle()
		// a file manager hands the file over (the activity runs single-task: it gets the intent)
		controller.newIntent(Intent(Intent.ACTION_VIEW).setDataAndType(file, "audio/x-wav").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
		// Empty until the player has a media item, so the wait below ends at the first item set.
		val played = { PlayerService.playbackController?.player?.currentMediaItem?.localConfiguration?.uri?.lastPathSegment.orEmpty() }
		// played from the app's copy, named with the hidden (empty) cleaning pattern: "_" between the characters
		idleUntil { played().isNotEmpty() }
		// The file handed over is a media store content uri, not a file path.
		assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.authority, file.authority)
		assertEquals("_s_h_a_r_e_d_.", played())
		// The title is compared without case and without anything from the first dot on.
		assertEquals("shared", PlaybackQueue.currentTrack.title.substringBefore('.').lowercase())
		service.onDestroy()
	}

	@Test
	fun theDrawersArtistsListTheLocalArtistsAnArtistListsItsTracksAndATapPlays() {
		val (service, activity) = startWithTwoDeviceTracks()
		// Runs the drawer's artists entry as a menu action, without opening the drawer.
		activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_artists, 0)
		val artists = rowsOf<SongHolder>(activity)
		// Artist rows are SongHolder views, one per artist, in name order.
		assertEquals(listOf("Alice", "Bob"), artists.map { it.titleView.text.toString() })
		// Tapping the second artist lists only that artist's track, and a tap on that single row
		// plays its file.
		artists[1].itemView.performClick()
		idleUntil { shownRows(activity).map { it.trackView.text.toString() } == listOf("Night Drive") }
		shownRows(activity).single().itemView.performClick()
		idleUntil { PlayerService.playbackController?.player?.currentMediaItem?.localConfiguration?.uri.toString().endsWith("night.wav") }
		assertEquals("Night Drive", PlaybackQueue.currentTrack.title)
		service.onDestroy()
	}
}
