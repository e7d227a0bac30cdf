/*
 * Fetches tracks for a keyword. It encodes the keyword, requests a search page through the common
 * catalog, and parses the response into a temporary Playlist whose tracks are returned. An empty
 * keyword or an empty response gives an empty list.
 */
package app.playlist4

import com.at.MainActivity
import app.artist.Track
import app.fetch.HtmlScraper
import app.fetch.PlaylistLoader2
import app.support.MediaTextUtils
import app.support.AppUtils2
import java.util.Locale

class PlaylistLoader(
    private val activity: MainActivity,
    private val url: String
) {
    suspend fun load(): ArrayList<Track> {

        var result = ArrayList<Track>()

        // The constructor's url is used as the search keyword, not as the request address.
        val encodedKeyword = MediaTextUtils.urlEncodeKeyword(url)

        if(encodedKeyword.isEmpty()) return result

        // The page index 0 is formatted into the pattern first. The keyword is appended
        // afterwards, so any % in it is never read as a format specifier.
        val request = String.format(
            Locale.US,
            PlaylistLoader2.searchUrlFormat.value,
            0
        ) + encodedKeyword
        val client = AppUtils2.getCommonCatalog()
        val response = client.requestAsync(
            context = activity,
            url = request,
            bypassWifiOnly = false,
            request = null
        )

        if(response.isNotEmpty()){

            val playlist = Playlist()

            HtmlScraper.parseChannelPage(response, playlist)

            result = playlist.tracks
        }

        return result
    }
}
