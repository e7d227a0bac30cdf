/*
 * Opens the URL as a YouTube playlist through SearchLauncher, using the track title. The other
 * values read from the holder do not feed into that call.
 */
package app.playback

import app.artist.Track
import com.at.MainActivity

class TrackStarter(
    private val activity: MainActivity,
    private val url: String,
    private val track: Track,
    private val host: TracksFragment
) {
    suspend fun run() {
        val title = track.title
        val holder = host.adapterHolder
        val inner = holder.playlist
        val playlistTitle = inner.title
        val keyword = inner.keyword
        val showAds = holder.canShowAds()
        SearchLauncher.openYtPlaylist(url, true, title)
    }
}
