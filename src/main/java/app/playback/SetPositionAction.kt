/*
 * Opens a new search page titled with the position_1 text whose adapter starts at the given
 * position, with list type 8 and paused set, and shows it through SearchLauncher.
 */
package app.playback

import com.at.MainActivity
import com.at.R

internal class SetPositionAction(private val activity: MainActivity, private val position: Long) {
    suspend fun run() {
        val string0 = activity.getString(R.string.position_1)
        activity.setPageTitle(string0)
        val newInstance0 = activity.createSearchPage()
        val baseAdapter0 = newInstance0.adapterHolder
        baseAdapter0.playlist.position = position.toInt()
        baseAdapter0.listType = 8
        baseAdapter0.isPaused = true
        SearchLauncher.showPage(activity, newInstance0, true)
    }
}
