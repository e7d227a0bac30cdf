package app.fetch

import app.playlist4.Playlist
import app.support.AppUtils2
import app.support.AppConfig
import com.at.BaseApplication

suspend fun loadPodcastPage(page: Int, query: String): Playlist {
    val pageSize = 50
    // This is an offset, not a page index. Page 1 gives 10, page 2 gives 60, page 3 gives 110,
    // page 4 gives 160.
    val videoId = if (page==1) {
        10
    } else {
        10 + ((page -1) * pageSize)
    }

    // The offset fills the first placeholder and the query the second.
    val searchUrl = String.format(AppConfig.podcastPageUrl.value, videoId, query)

    val response = AppUtils2.getCommonCatalog().requestAsync(BaseApplication.mainActivity, searchUrl, false, null)

    val podcast = Playlist().also {
        TrackParser.SEARCH_PARSER.parseInto(response, it)
    }
    podcast.tracks.size
    return podcast
}
