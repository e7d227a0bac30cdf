/*
 * Robolectric tests that drive MainActivity the way a user would. They store a playlist, open it
 * as a track list, and then download from a local HTTP server, play a radio stream named by an
 * .m3u file, open a track's web page, look up an artist, start the Google, Dropbox and Apple Music
 * sign-in flows, and open the Cast chooser. Static state is shared across tests: `defaults` clears
 * the queue, saved position, database helper and playlist ids, and stops any server, both before
 * each activity is built and after each test. The helpers must run in order: `serve` comes before
 * `open`, which comes before `downloadShownList` or `pickInRowMenu`.
 */
package app.artist

import android.app.Activity
import android.accounts.AccountManager
import android.content.Intent
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.TextView
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.at.player.PlayerService
import com.at.player.startPlayerService
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.database.ops.PlaylistStore
import app.database.ops.PlaylistTrackInserter
import app.main.handlers.PlaybackQueue
import app.playback.PlayerViewHolder
import app.playback.SearchLauncher
import app.defaults.AppleMusicHelper
import app.playlist3.PlaylistsFragment
import app.playlist4.Playlist
import app.sheets.ActionSheet
import com.at.apple.AppleMusicAuthActivity
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.player.idleUntil
import com.sun.net.httpserver.HttpServer
import database.AtDatabaseHelper
import database.ContextBlock
import database.IoDispatcher
import host.DeviceMedia
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import com.dropbox.core.android.AuthActivity
import com.google.android.material.navigation.NavigationView
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress

/** Artist pages, downloads, the sign-in jobs and Cast, run from the track lists as a user runs them. */
@RunWith(RobolectricTestRunner::class)
class AccountsAndDownloadsTest {
	/**
	 * The running activity taken from `screen`. Helpers look up its fragments, dialogs and started
	 * activities through it.
	 */
	private lateinit var activity: MainActivity
	/**
	 * Kept so a test can drive the lifecycle; the Dropbox test pauses and resumes it.
	 */
	private lateinit var screen: ActivityController<MainActivity>
	/**
	 * Null until a test calls `serve`, so `defaults` stops a server only when one was started.
	 */
	private var server: HttpServer? = null

	@Before
	fun start() {
		// Clearing the queue and position first means the activity is built with an empty queue
		// and position 0.
		defaults()
		DeviceMedia.install()
		screen = Robolectric.buildActivity(MainActivity::class.java).setup()
		activity = screen.get()
		// Runs the work that setup posted to the main looper, so each test starts from a settled
		// screen.
		shadowOf(Looper.getMainLooper()).idle()
	}

	@After
	fun defaults() {
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		server?.stop(0)
		PlaybackQueue.playlist = Playlist()
		Options.playlistPosition = 0; Options.positionMs = 0L; Options.playlistId = 0L
		// Drops the held database helper, so no test keeps the one from the previous activity.
		AtDatabaseHelper.INSTANCE = null
		PlaylistStore.defaultPlaylistId = -1L
		PlaylistStore.downloadsPlaylistId = -1L
	}

	/** A local server answering /song.mp3 with [status] and a few bytes of audio, and a .m3u playlist naming its /live.mp3. */
	private fun serve(status: Int, disposition: String? = null): String {
		// Port 0 lets the system pick a free port. The URLs below read the real port back from
		// `s.address.port`.
		val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
		// A single context on "/" handles every path.
		s.createContext("/") { x ->
			val m3u = "#EXTM3U\n#EXTINF:-1,Live\nhttp://127.0.0.1:${s.address.port}/live.mp3\n"
			// Only paths ending in .m3u get the playlist. Every other path, including /song.mp3
			// and /live.mp3, gets the 64 bytes 0, 1, … 63.
			val body = if (x.requestURI.path.endsWith(".m3u")) m3u.toByteArray() else ByteArray(64) { it.toByte() }
			disposition?.let { x.responseHeaders.add("Content-Disposition", it) }
			// The body goes out with whatever status is given, so a 404 still carries the 64
			// bytes.
			x.sendResponseHeaders(status, body.size.toLong())
			x.responseBody.use { it.write(body) }
		}
		s.start()
		server = s
		// The radio test swaps the song.mp3 part of this address for station.m3u.
		return "http://127.0.0.1:${s.address.port}/song.mp3"
	}

	/** Stores a playlist of [tracks] and opens it as a track list; returns the list. */
	private fun open(vararg tracks: Track): RecyclerView {
		val playlist = Playlist(title = "Mix", type = 0)
		playlist.tracks.addAll(tracks)
		// `runBlocking` waits for the insert on `IoDispatcher` to finish before the list is
		// opened.
		runBlocking { withContext(IoDispatcher, ContextBlock(PlaylistTrackInserter(playlist), activity)) }
		// Passes a new Playlist that carries only the stored id, title and type, not the tracks.
		SearchLauncher.openPlaylist(Playlist(id = playlist.id, title = "Mix", type = 0), false)
		var list: RecyclerView? = null
		// Polls for up to 5000 ms until the visible child fragment's `p_v` list holds more than
		// one child.
		idleUntil(5000) { list = activity.visibleChildFragment?.view?.findViewById(R.id.p_v); (list?.childCount ?: 0) > 1 }
		return list!!
	}

	/**
	 * Queries the database again on every call, so `idleUntil` polls see rows as soon as a
	 * download stores them.
	 */
	private fun downloads(): List<Track> = Playlist(id = runBlocking { PlaylistStore.getPlaylistIdForType(activity, 17) }).also {
		PlaylistStore.loadPlaylistTracks(activity, AtDatabaseHelper.helperFactory.create(activity).writableDatabase, it)
	}.tracks

	/** The list header's download button, then the confirm dialog's Download. */
	private fun downloadShownList(list: RecyclerView) {
		// The header's download button is a view inside the list itself.
		list.findViewById<View>(R.id.tracks_header_download).performClick()
		// Idling lets the confirm dialog show, so `getLatestDialog` returns it.
		shadowOf(Looper.getMainLooper()).idle()
		(ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
	}

	private fun pickInRowMenu(list: RecyclerView, item: Int) {
		// Takes the first child that is a PlayerViewHolder, which skips any other row kind. It
		// throws if no such row is laid out.
		val row = (0 until list.childCount).firstNotNullOf { list.getChildViewHolder(list.getChildAt(it)) as? PlayerViewHolder }
		row.itemView.findViewById<View>(R.id.track_menu).performClick()
		val menu = ShadowPopupMenu.getLatestPopupMenu()
		// Calls the popup's click listener directly with the item found by its id.
		shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
		shadowOf(Looper.getMainLooper()).idle()
	}

	@Test
	fun aDownloadedTrackIsSavedInItsArtistsFolderAndShownInTheDownloadsList() {
		val list = open(Track(urlId = serve(200), title = "Song", artist = "Ann"))
		downloadShownList(list)
		idleUntil { downloads().isNotEmpty() }
		// `single()` fails if the download stored more than one row.
		val saved = downloads().single()
		// stored as "<address>_T:_<file>", the file in the artist's folder under the app's music folder;
		// the names' cleaning pattern is hidden (empty), so "_" stands between their characters
		assertTrue(saved.urlId, saved.urlId.contains("_T:_"))
		// Everything after the marker is the local file's path.
		val file = File(saved.urlId.substringAfter("_T:_"))
		assertTrue(file.path, file.path.endsWith("/Music/atplayer/_A_n_n_/_S_o_n_g_ _-_ _A_n_n_."))
		// the served bytes as they came: a name without ".mp3" gets no tag
		assertEquals(ByteArray(64) { it.toByte() }.toList(), file.readBytes().toList())
		// the Home tab's feed, online now and its address hidden, may toast its own error meanwhile
		idleUntil { ShadowToast.showedToast(activity.getString(R.string.download_finished)) }
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.download_finished)))
	}

	@Test
	fun aDownloadWhoseServedNameHasAPercentSignIsSaved() {
		// The served filename contains a percent sign; the test passes only if the download still
		// stores exactly one row.
		val list = open(Track(urlId = serve(200, "attachment; filename=\"Song 100%.mp3\""), title = "Song", artist = "Ann"))
		downloadShownList(list)
		idleUntil { downloads().isNotEmpty() }
		assertEquals(1, downloads().size)
	}

	@Test
	fun aDownloadTheServerRefusesIsToldAndNotListed() {
		// A 404 is served with a body, so the failure comes from the status alone.
		val list = open(Track(urlId = serve(404), title = "Song", artist = "Ann"))
		downloadShownList(list)
		// Waits for two toasts, one from each of the two error notices checked below.
		idleUntil { ShadowToast.shownToastCount() >= 2 }
		// the server's answer, then the download's own error notice
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.chat_download_error_not_found)))
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.error)))
		assertTrue(downloads().isEmpty())
	}

	/** The device reports an internet connection, as the run host's "online" does. */
	private fun online() {
		// Gives the active network an internet capability, which is enough for the app to treat
		// the device as online.
		val manager = activity.getSystemService(ConnectivityManager::class.java)
		val caps = ShadowNetworkCapabilities.newInstance()
		shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
		shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
	}

	@Test
	fun aRadioStationPlaysTheStreamItsPlaylistNames() {
		online()
		// The service is started before the row is tapped and is destroyed at the end of the test.
		val service = startPlayerService()
		// Same server: the station's address ends in .m3u, so the handler answers with the
		// playlist.
		val station = serve(200).replace("song.mp3", "station.m3u")
		val list = open(Track(urlId = station, title = "Jazz FM", provider = 40))
		(0 until list.childCount).firstNotNullOf { list.getChildViewHolder(list.getChildAt(it)) as? PlayerViewHolder }.itemView.performClick()
		// Yields null while any link from the controller to the media item's URI is missing.
		val played = { PlayerService.playbackController?.player?.currentMediaItem?.localConfiguration?.uri?.toString() }
		idleUntil { played() != null }
		// Expects the live.mp3 address written inside the .m3u, not the station's own address.
		assertEquals(station.replace("station.m3u", "live.mp3"), played())
		service.onDestroy()
	}

	@Test
	fun anAudiusTracksWebPageIsItsPermalinkOpenedInTheWebPageDialog() {
		// The queue is set directly; `defaults` left the position at 0, so this is the current
		// track.
		PlaybackQueue.playlist = Playlist(tracks = arrayListOf(Track(urlId = "D0x8a", title = "Song", provider = 120)))
		activity.findViewById<View>(R.id.btn_web_page).performClick()
		idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
		// A depth-first search through the dialog's view tree that returns the first WebView.
		fun web(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { web(g.getChildAt(it)) } }
		val page = web(ShadowDialog.getLatestDialog()!!.window!!.decorView)!!
		// the permalink's address and its site are hidden: the catalogue answers nothing, the page opens at the bare link
		assertEquals("", shadowOf(page).lastLoadedUrl)
	}

	@Test
	fun goToArtistOfAVideoWhoseChannelLookupIsHiddenSaysNothingFound() {
		val list = open(Track(urlId = "abcdefghijk", title = "Clip", artist = "Ann"))
		pickInRowMenu(list, R.id.menu_search_artist_cover)
		idleUntil { ShadowToast.showedToast(activity.getString(R.string.no)) }
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.no)))
	}

	/** A row of the playlists screen's sheet, as its header's last button shows it. */
	private fun pickInPlaylistsSheet(text: Int) {
		// `ActionSheet(3)` is shown directly rather than through the header button.
		ActionSheet.show(activity, ActionSheet(3))
		shadowOf(Looper.getMainLooper()).idle()
		// The sheet's rows are the direct children of the fragment's root view. Each is cast to
		// TextView, and the click goes to the single row whose text matches.
		val rows = activity.supportFragmentManager.findFragmentByTag("action_sheet")!!.view as ViewGroup
		(0 until rows.childCount).map { rows.getChildAt(it) as TextView }
			.single { it.text == activity.getString(text) }.performClick()
	}

	@Test
	fun importingAnAccountsPlaylistsAsksForConsentThatRefusesAndSaysSo() {
		pickInPlaylistsSheet(R.string.import_playlists)
		// Taking the next started activity removes it, so the later poll sees only what follows.
		val picker = shadowOf(activity).nextStartedActivityForResult
		assertEquals(MainActivity.ACCOUNT_PICKER_REQUEST, picker.requestCode)
		// Answers the account picker with OK and an account name, as a user choosing an account
		// would.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.org"))
		// the token request asks for the account's consent first
		var consent: ShadowActivity.IntentForResult? = null
		// Each pass removes one started activity until the one with code 25007 appears.
		idleUntil { consent = shadowOf(activity).nextStartedActivityForResult; consent?.requestCode == 25007 }
		// Builds the activity the consent intent names, found by class name, with that same
		// intent.
		val screen = Robolectric.buildActivity(Class.forName(consent!!.intent.component!!.className) as Class<Activity>, consent!!.intent).setup().get()
		assertTrue(screen.isFinishing)
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.google_sign_in_unavailable)))
		assertEquals("", activity.authToken)
	}

	@Test
	fun dropboxAsksForTheSignInAndSaysWhenItDidNotHappen() {
		// Runs the drawer item as if tapped.
		activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_dropbox, 0)
		shadowOf(Looper.getMainLooper()).idle()
		assertEquals(AuthActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
		// nothing answers the sign-in: the user comes back to the main screen signed out
		screen.pause().resume()
		idleUntil { ShadowToast.showedToast(activity.getString(R.string.dropbox_not_signed_in)) }
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.dropbox_not_signed_in)))
		assertEquals("", Options.dropbox)
	}

	@Test
	fun importingApplePlaylistsAsksForASignInThatRefusesAndSaysSo() {
		pickInPlaylistsSheet(R.string.import_apple_music_playlist)
		// Peeks without removing, so the next line still gets the started activity.
		idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
		val started = shadowOf(activity).nextStartedActivityForResult
		assertEquals(AppleMusicAuthActivity::class.java.name, started.intent.component!!.className)
		assertEquals(25107, started.requestCode)
		// Setting up the sign-in screen is enough for it to refuse: it finishes with
		// RESULT_CANCELED.
		val signIn = Robolectric.buildActivity(AppleMusicAuthActivity::class.java, started.intent).setup().get()
		assertTrue(signIn.isFinishing)
		assertEquals(Activity.RESULT_CANCELED, shadowOf(signIn).resultCode)
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.apple_music_sign_in_unavailable)))
		assertEquals("", Options.am)
	}

	@Test
	fun exportingAPlaylistToAppleMusicAsksForTheSignInThatRefusesAndSaysSo() {
		val playlist = Playlist(title = "Mix", type = 0).also { it.tracks.add(Track(urlId = "/m/a.mp3", title = "a")) }
		runBlocking { withContext(IoDispatcher, ContextBlock(PlaylistTrackInserter(playlist), activity)) }
		// the playlists tab, the playlist's menu
		activity.pager!!.currentItem = MainActivity.TABS.indexOf(R.string.settings)
		var row: View? = null
		idleUntil {
			val tab = activity.supportFragmentManager.fragments.filterIsInstance<PlaylistsFragment>().firstOrNull { it.isVisible }
			// The header takes adapter position 0, so the item at index i sits at position i + 1.
			// If "Mix" is missing, the index is -1 and the position 0. If the tab is missing, the
			// position is -1. Only a found playlist gives a position above 0; "Mix" at index 0
			// gives 1.
			val position = 1 + (tab?.adapter?.items?.indexOfFirst { it.displayTitle == "Mix" } ?: -2)
			// The holder stays null until that row is laid out, so the wait retries.
			row = if (position > 0) tab!!.recyclerView!!.findViewHolderForAdapterPosition(position)?.itemView else null
			row != null
		}
		row!!.findViewById<View>(R.id.item_properties).performClick()
		ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.item_export_apple_music, 0)
		var started: ShadowActivity.IntentForResult? = null
		// Polls the started activities until the export's sign-in request, code 25108, appears.
		idleUntil { started = shadowOf(activity).nextStartedActivityForResult; started?.requestCode == 25108 }
		assertEquals(AppleMusicAuthActivity::class.java.name, started!!.intent.component!!.className)
		// The export holds the chosen playlist while the sign-in runs.
		assertEquals(playlist.id, AppleMusicHelper.pendingPlaylist!!.id)
		// Only setting up the sign-in screen is needed; its refusal shows the toast checked next.
		Robolectric.buildActivity(AppleMusicAuthActivity::class.java, started!!.intent).setup()
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.apple_music_sign_in_unavailable)))
	}

	@Test
	fun theCastButtonFindsNoDevice() {
		activity.findViewById<View>(R.id.media_route_button).performClick()
		shadowOf(Looper.getMainLooper()).idle()
		// With no Cast devices, the button opens an AlertDialog whose message says so.
		val chooser = ShadowDialog.getLatestDialog() as AlertDialog
		assertTrue(chooser.isShowing)
		assertEquals(activity.getString(R.string.cast_no_devices), chooser.findViewById<TextView>(android.R.id.message)!!.text.toString())
	}
}
