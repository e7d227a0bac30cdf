/*
 * Opens a search page titled with the sleep string, whose playlist id is the value passed in. It
 * sets list type 6, marks the holder paused, and then shows the page.
 */
package app.playback

import com.at.MainActivity
import com.at.R

class SleepTimerSetup(private val activity: MainActivity, private val timeoutMillis: Long) {
    fun run() {
        val title = activity.getString(R.string.tit_sleep)
        activity.setPageTitle(title)

        val fragment = activity.createSearchPage()
        val holder = fragment.adapterHolder
        holder.playlist.id = timeoutMillis
        holder.listType = 6
        holder.isPaused = true
        SearchLauncher.showPage(activity, fragment, true)
    }
}
