package app.playback

import com.at.MainActivity
import com.at.R

internal suspend fun seekToPositionTask(
    activity: MainActivity? = null,
    position: Long
) {
    activity!!.searchTitle = activity.getString(R.string.searching)
    activity.setToolbarBackEnabled(true)

    val playbackFragment = activity.createSearchPage()
    val holder = playbackFragment.adapterHolder
    val playlist = holder.playlist
    // The stored position becomes the playlist id, not a track offset.
    playlist.id = position
    holder.listType = 7
    holder.isReorderable = true
    holder.isPaused = true

    // All state above is set before the fragment is shown.
    SearchLauncher.showPage(activity, playbackFragment, true)
}
