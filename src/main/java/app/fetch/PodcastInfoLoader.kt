/*
 * Requests a podcast search for the given id, using the main activity as context. SEARCH_PARSER
 * fills a new Playlist from the response, and that Playlist is returned.
 */
package app.fetch

import app.playlist4.Playlist
import app.support.AppUtils2
import app.support.AppConfig
import com.at.BaseApplication

suspend fun loadPodcastInfo(podcastId: String): Playlist {
    val searchUrl = StringBuilder(AppConfig.podcastSearchUrl.value).append(podcastId).toString()

    val response = AppUtils2.getCommonCatalog().requestAsync(BaseApplication.mainActivity, searchUrl, false, null)

    val podcast = Playlist().also {
        TrackParser.SEARCH_PARSER.parseInto(response, it)
    }
    podcast.tracks.size
    return podcast
}
