package app.main.handlers

import app.playlist3.PlaylistsFragment
import app.ui.listeners.AppListFragment
import app.ui.lists.ChannelFragment

// The screens that PagerChangeListener opens as the roots of the main screen's tabs (MainActivity.openScreen),
// one new screen each call, as NewInstanceFactory makes the browse tab's.

/** The home tab: the channels. */
object ThemeCallback : () -> ChannelFragment {
	override fun invoke() = ChannelFragment()
}

/** The genres tab. */
object LanguageCallback : () -> AppListFragment {
	override fun invoke() = AppListFragment()
}

/** The playlists tab. */
object HttpClientHolder : () -> PlaylistsFragment {
	override fun invoke() = PlaylistsFragment()
}
