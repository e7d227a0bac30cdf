package app.playback

import com.at.MainActivity

private suspend fun seekToPositionTask(
    activity: MainActivity? = null,
    position: Long
) {
    activity!!.searchTitle = activity.getString(R.string.searching)
    activity.setToolbarBackEnabled(true)

    val playbackFragment = activity.getPlaybackHolder()
    val holder = playbackFragment.getAdapterHolder()
    val playlist = holder.playlist
    // The stored position becomes the playlist id, not a track offset.
    playlist.id = position
    holder.listType = 7
    holder.isDragging = true
    holder.isPaused = true

    // All state above is set before the fragment is shown.
    SearchLauncher.showFragment(activity, playbackFragment, true)
}
