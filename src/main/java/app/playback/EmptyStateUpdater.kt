/*
 * Ends a load by hiding the spinner, clearing loadingMore, storing the playlist and resetting
 * playback. For an empty playlist outside special mode, it swaps the progress view for a footer
 * that shows the no-results text.
 */
package app.playback

import android.view.View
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
        progressView?.visibility = View.GONE
        val footerView = fragment.footerView
        footerView?.visibility = View.VISIBLE
        // A null footer yields a null tv, so no text is set.
        val tv = footerView as TextView?
        tv?.setText(R.string.no_results)
    }
}
