package app.fetch

import android.content.Context
import app.support.AppUtils2

class FeedUrlFetcher (private val context: Context, private val url: String) {

    suspend fun fetch(): String {
        var streamUrl = ""

        val catalog = AppUtils2.getCommonCatalog()
        val response = catalog.requestAsync(context, url, false, null)
        if (response.isNotEmpty()  ) {
            val tracks = TrackParser.parseResultsByKey(response, "feedUrl")
            if (tracks.size > 0) {
                // Only the first parsed result is used. An empty response or no results gives "".
                streamUrl = tracks[0].description
            }
        }
        return streamUrl
    }

}
