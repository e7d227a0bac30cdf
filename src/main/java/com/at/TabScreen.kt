package com.at

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.dispatch2.ScreenState
import app.main.handlers.MainActivityCallback
import app.playback.TracksFragment
import app.playlist4.Playlist

/**
 * The screen of the main screen's tab titled [titleRes] (its place in MainActivity.TABS):
 * [state] is 0 until a root screen is shown in the tab's page.
 */
class TabScreen(private val activity: MainActivity, private val titleRes: Int) : ScreenState {
	override var state = 0
		private set

	/** Shows [fragment] as the root of this tab's page, once the page is laid out. */
	fun show(fragment: Fragment) {
		val pager = activity.pager ?: return
		val pages = pager.getChildAt(0) as? RecyclerView ?: return
		val page = pages.findViewHolderForAdapterPosition(MainActivity.TABS.indexOf(titleRes))?.itemView as? ViewGroup ?: return
		TabStack(activity, page).show(fragment, false)
		state = 1
	}

	/**
	 * The local files screen: the device's tracks (the stored tracks with a file path) listed as
	 * [request], a track list that MainActivityCallback fills. Its callers pass [lastAdded] false:
	 * the stored order.
	 */
	override fun load(request: Playlist, lastAdded: Boolean) {
		val page = TracksFragment()
		val holder = page.adapterHolder
		request.type = 190
		holder.playlist = request
		holder.playlistQueue = MainActivityCallback(activity)
		show(page)
	}
}
