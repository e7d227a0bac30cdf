/*
 * Drives the main screen under Robolectric to check its tab pager and its player pager. Two
 * helpers carry every tab check: selectTab taps a tab and lets the main looper run, and
 * screenInTab finds the fragment hosted by the page at a position by matching the page view's id
 * against the fragment manager's fragments. The player-pager test sets a three-track queue in
 * PlaybackQueue and Options before the activity starts, so the pager is built from that state. It
 * resets the shared queue at its end.
 */
package app.main.handlers

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.dispatch2.ConfigHolder
import app.playback.TracksFragment
import app.playlist3.PlaylistsFragment
import app.playlist4.Playlist
import app.ui.browse.BrowseViewModel
import app.ui.listeners.AppListFragment
import app.ui.lists.ChannelFragment
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService
import com.at.player.idleUntil
import com.at.player.startPlayerService
import com.at.player.wavTrack
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PagerTest {
	/**
	 * Clicks the tab's own view, as a user tap does, rather than selecting the tab on the
	 * TabLayout.
	 */
	private fun MainActivity.selectTab(i: Int) {
		findViewById<TabLayout>(R.id.tabs).getTabAt(i)!!.view.performClick()
		// The condition never holds, so the pending page and fragment work gets the whole wait to
		// run.
		idleUntil(2000) { false }
	}

	/** The screen shown in the tab page at [i]. */
	private fun MainActivity.screenInTab(i: Int): Fragment? {
		// ViewPager2 keeps its pages in an inner RecyclerView, its first child. The holder at
		// position i exists only once that page is laid out; otherwise the !! throws.
		val page = (pager!!.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i)!!.itemView
		// A page that still has no id yields null instead of being compared. Before the storage
		// grant, for example, the local files page hosts no fragment and this returns null.
		return supportFragmentManager.fragments.firstOrNull { page.id != View.NO_ID && it.id == page.id }
	}

	@Test
	fun eachTabOpensWhatPagerChangeListenerPicks() {
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		val tabs = activity.findViewById<TabLayout>(R.id.tabs)
		// The tab order fixes the indexes used below. Index 3 is the local files tab, which waits
		// for a permission and has its own test.
		assertEquals(listOf("Home", "Genres", "Playlists", "Local files", "Radio"),
			(0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
		// Maps each tab index to the screen class expected there. Index 3 is absent because its
		// screen opens only after storage is granted.
		val expected = mapOf(0 to ChannelFragment::class, 1 to AppListFragment::class, 2 to PlaylistsFragment::class,
			4 to BrowseViewModel::class)
		for ((i, cls) in expected) {
			activity.selectTab(i)
			// Selecting a tab must also make ConfigHolder report the screen id stored at the same
			// index of MainActivity.TABS.
			assertEquals(MainActivity.TABS[i], ConfigHolder.currentScreenId())
			assertEquals(cls, activity.screenInTab(i)!!::class)
		}
		// back on a tab already opened, its screen stays the same one
		val playlists = activity.screenInTab(2)
		activity.selectTab(2)
		// Identity (===), not equality: the pager must reuse the fragment it built the first time.
		assertTrue(playlists === activity.screenInTab(2))
		activity.finish()
	}

	@Test
	fun localFilesTabAsksForStorageThenListsTheDeviceTracks() {
		// notifications allowed already: the storage prompt is the only one open
		shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		activity.selectTab(3)
		// nothing opens until the user allows the audio files permission
		assertEquals(null, activity.screenInTab(3))
		// The shadow keeps the last permission request, so the test can answer it with the same
		// request code, as the system dialog would.
		val asked = shadowOf(activity).lastRequestedPermission!!
		assertTrue(Manifest.permission.READ_MEDIA_AUDIO in asked.requestedPermissions)
		shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
		// Granting on the shadow alone shows nothing new. The activity reacts only when this
		// callback runs with the matching request code and a granted result.
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
		idleUntil(2000) { false }
		val local = activity.screenInTab(3) as TracksFragment
		// The local files screen must be a TracksFragment whose playlist type is 190 and whose
		// queue handler is a MainActivityCallback.
		assertEquals(190, local.adapterHolder.playlist.type)
		assertTrue(local.adapterHolder.playlistQueue is MainActivityCallback)
		activity.finish()
	}

	@Test
	fun swipingThePlayerPagerPlaysThePreviousOrNextTrack() {
		val service = startPlayerService()
		// With repeat off and position 1 set before the activity starts, the player pager opens on
		// the middle one of the three tracks.
		Options.repeat = 0
		Options.playlistPosition = 1
		PlaybackQueue.playlist = Playlist(tracks = arrayListOf(wavTrack("a.wav", 5000), wavTrack("b.wav", 5000), wavTrack("c.wav", 5000)))
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		// Tapping the playback bar expands the player sheet. The wait below holds until the sheet
		// is open and the pager shows page 1.
		activity.findViewById<View>(R.id.playback_bar).performClick()
		val pager = activity.playerPager!!
		idleUntil { activity.isSheetExpanded() && pager.currentItem == 1 }
		// one page a track of the queue, each tagged with its place
		assertEquals(3, pager.adapter!!.itemCount)
		assertEquals("b.wav", pager.findViewWithTag<TextView>(1).text.toString())
		// the user plays, then swipes (the silent test tracks end at once, so no time passes between)
		activity.findViewById<Button>(R.id.action_play).performClick()
		// Each swipe must move the saved position and the service's track together: going from 1
		// to 2 plays c.wav, and going from 2 back to 1 plays b.wav again.
		pager.setCurrentItem(2, true)
		assertEquals(2, Options.playlistPosition)
		assertEquals("c.wav", PlayerService.currentTrack().title)
		pager.setCurrentItem(1, true)
		assertEquals(1, Options.playlistPosition)
		assertEquals("b.wav", PlayerService.currentTrack().title)
		idleUntil(1000) { false }
		activity.finish()
		// The service and the shared queue outlive the activity, so both are torn down here, where
		// later tests can't see them.
		service.onDestroy()
		PlaybackQueue.playlist = Playlist()
	}
}
