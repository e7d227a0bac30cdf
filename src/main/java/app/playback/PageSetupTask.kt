/*
 * Opens a search page for the local list. It sets the localized title and back button, then wires
 * the page's adapter holder to the playlist, with a queue loader and a cue parser both built over
 * the same items.
 */
package app.playback

import app.subtitles.CueParser
import app.common.ListQueueLoader
import app.playlist4.Playlist
import com.at.MainActivity
import com.at.R

internal suspend fun setupPage(
    activity: MainActivity,
    entry: Playlist,
    items: List<Any?>
) {
    val string = activity.getString(R.string.tab_mylist)
    activity.setPageTitle(string)

    activity.setToolbarBackEnabled(true)
    val fragment = activity.createSearchPage()
    val adapterHolder = fragment.adapterHolder
    adapterHolder.isLoading = true
    adapterHolder.playlist = entry
    adapterHolder.playlistQueue = ListQueueLoader(6, activity, items)
    adapterHolder.playlistSource = CueParser(items, activity)
    // 86400000 ms sets retention to 24 hours.
    entry.retentionMs = 86400000L
    adapterHolder.isFetching = true
    SearchLauncher.showFragment(activity, fragment, true)
}
