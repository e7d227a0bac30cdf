package app.playback

import android.widget.TextView
import app.playlist4.Playlist
import com.at.R

internal suspend fun updateEmptyState(fragment: PlaylistAdapter, playlist: Playlist) {
    fragment.setSpinnerVisible(false)
    fragment.loadingMore = false
    fragment.storePlaylist(playlist)
    PlaylistAdapter.resetPlayback(fragment)
    if (playlist.isEmpty() && !fragment.isSpecialMode()) {
        val progressView = fragment.progressView
        progressView?.visibility = 8
        val footerView = fragment.footerView
        footerView?.visibility = 0
        val tv = footerView as TextView?
        tv?.setText(R.string.no_results)
    }
}
