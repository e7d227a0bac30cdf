/*
 * Creates a search page, sets the toolbar title and back button, loads the playlist and three
 * caller flags into the page's adapter holder, then shows the page.
 */
package app.playback

import com.at.MainActivity
import app.playlist4.Playlist

internal suspend fun applyPage(
    activity: MainActivity,
    title: String,
    entry: Playlist,
    url: String,
    delay: Long,
    flagA: Boolean,
    flagB: Boolean,
    flagC: Boolean
) {
    activity.setPageTitle(title)
    activity.setToolbarBackEnabled(true)
    val fragment = activity.createSearchPage()
    val adapterHolder = fragment.adapterHolder
    adapterHolder.nativeAdsAllowed = true
    adapterHolder.ready = false
    adapterHolder.playlist = entry
    // The url and the delay are stored on the playlist itself, not on the holder.
    entry.providerId = url
    adapterHolder.isRefreshing = true
    entry.retentionMs = delay
    adapterHolder.playRequested = flagA
    adapterHolder.launchPlayerOnReset = flagB
    adapterHolder.isImporting = flagC
    SearchLauncher.showPage(activity, fragment, true)
}
