/*
 * Relabels the current tab and the toolbar, then shows a given playlist on a new search page. It
 * returns at once when AppUtils.isContextAlive reports the activity as gone. The adapter receives
 * the playlist, the provider tag, a one-day retention and its flags. showPage is then always
 * called with true, whatever reload is.
 */
package app.playback

import com.google.android.material.tabs.TabLayout
import app.playlist4.Playlist
import app.support.AppUtils
import com.at.MainActivity
import com.at.R

class ApplyTitleAndPageTask(
    private val activity: MainActivity,
    private val title: String,
    private val subtitle: String,
    private val page: Playlist,
    private val tag: String,
    private val reload: Boolean
) {
    suspend operator fun invoke() {
        // Check if activity is still alive
        if (!AppUtils.isContextAlive(activity)) return
        val activityInstance = activity
        // Update the current tab's title
        val tabLayout = activityInstance.findViewById<TabLayout>(R.id.tabs)
        if (tabLayout != null) {
            val viewPager = activityInstance.pager
            // With no pager the tab at index 0 is retitled; getTabAt returns null for a missing
            // index, so the text update is skipped.
            val selectedTabIndex = viewPager?.currentItem ?: 0
            val currentTab = tabLayout.getTabAt(selectedTabIndex)
            currentTab?.text = title
        }
        // Update toolbar title
        val toolbar = activityInstance.toolbar
        if (toolbar != null) {
            var toolbarTitle = subtitle
            // An empty subtitle falls back to the search action string.
            if (toolbarTitle.isEmpty()) {
                toolbarTitle = activityInstance.getString(R.string.action_search)
            }
            toolbar.title = toolbarTitle
        }
        val state = activityInstance.createSearchPage()
        val adapterHolder = state.adapterHolder!!
        adapterHolder.playlist = page
        page.providerId = tag
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day, computed as a Long.
        adapterHolder.playlist.retentionMs = 24L * 60 * 60 * 1000
        adapterHolder.nativeAdsAllowed = true
        adapterHolder.isRefreshing = true
        // The reload argument only sets ready here.
        adapterHolder.ready = reload
        SearchLauncher.showPage(activityInstance, state, true)
    }
}
