/*
 * Opens the play queue as a new search page, bound to the stored queue playlist with the given id.
 */
package app.playback

import com.at.MainActivity
import com.at.R

internal suspend fun openQueuePageTask(
    activity: MainActivity? = null,
    queueId: Long
) {
    activity!!.searchTitle = activity.getString(R.string.searching)
    activity.setToolbarBackEnabled(true)

    val playbackFragment = activity.createSearchPage()
    val holder = playbackFragment.adapterHolder
    val playlist = holder.playlist
    playlist.id = queueId
    // listType 7 marks the queue page; its rows show drag handles, and it starts paused.
    holder.listType = 7
    holder.isReorderable = true
    holder.isPaused = true

    // All state above is set before the fragment is shown.
    SearchLauncher.showPage(activity, playbackFragment, true)
}
