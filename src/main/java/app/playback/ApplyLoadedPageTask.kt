/*
 * Shows an already loaded playlist on a fresh search page. It sets the title to the search action
 * string, enables toolbar back, and configures the new page's adapter with the playlist, timestamp
 * and mode flags before passing it to SearchLauncher.showPage. LoadAndShowPageTask calls it inside
 * Dispatchers.Main.
 */
package app.playback

import app.playlist4.Playlist
import com.at.MainActivity
import com.at.R

class ApplyLoadedPageTask(
    private val activity: MainActivity,
    private val page: Playlist,
    private val timestamp: Long,
    private val reload: Boolean
) {

    suspend operator fun invoke() {
        // Update UI on main thread
        val actionTitle = activity.getString(R.string.action_search)
        activity.setPageTitle(actionTitle)
        activity.setToolbarBackEnabled(true)
        val newFragment = activity.createSearchPage()
        newFragment.let { quickPick: TracksFragment ->
            quickPick.adapterHolder!!.let { adapter ->
                adapter.setPlaylist(page)
                // The timestamp passed in as cacheTime becomes the playlist's retentionMs.
                adapter.playlist.retentionMs = timestamp
                adapter.nativeAdsAllowed = true
                adapter.isSearchMode = true
                adapter.isPaused = true
                adapter.isRenaming = true
            }

        }
        SearchLauncher.showPage(
            activity,
            newFragment,
            reload
        )
    }
}
