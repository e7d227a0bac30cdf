/*
 * Works out a podcast URL for a track and passes a new Track holding it to likeTrack. Hearthis
 * tracks get a URL built from their profile name. Other tracks get one resolved on the IO
 * dispatcher, through loadEpisodeLabel for Spreaker tracks and through resolveTrackUrlJob for the
 * rest.
 */
package app.playback

import app.artist.resolveTrackUrlJob
import app.artist.Track
import app.ui.DialogUtils
import app.fetch.loadEpisodeLabel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PodcastUrlResolver(private val track: Track, private val player: PlaylistAdapter) {
    suspend fun run() {
        val url = if (track.isHearthis()) {
            val pageUrl = track.urlId
            // The profile name is the first path segment of the page URL
            val match = Regex("https://.*?/(.*?)/").find(pageUrl)
            val profileName = match?.groupValues?.get(1) ?: ""
            if (!profileName.isBlank()) {
                "https://hearthis.at/$profileName/podcast"
            } else {
                profileName
            }
        } else {
            val context = player.fragment.context
            if (!track.isSpreaker()) {
                withContext(Dispatchers.IO) {
                    // context!! throws NullPointerException if the fragment has no context.
                    resolveTrackUrlJob(context!!, track)
                }
            } else {
                withContext(Dispatchers.IO) {
                    loadEpisodeLabel(context!!, track)
                }
            }
        }
        // A blank result from any branch reports the failure and likes nothing.
        if (url.isBlank()) {
            DialogUtils.reportAndNotify()
            return
        }
        val track = Track()
        track.provider = 207
        track.urlId = url
        track.providerId = this.track.providerId
        track.artist = this.track.artist
        track.coverArt = this.track.coverArt
        // If mainActivity is null, nothing is liked.
        val main = player.mainActivity
        main?.likeTrack(track)
    }
}
