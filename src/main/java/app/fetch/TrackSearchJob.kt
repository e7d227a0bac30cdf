/*
 * Sends a search request for a query and returns a new Playlist holding each track parsed from the
 * response's "data" array that has a URL. A blank response gives an empty playlist.
 */
package app.fetch

import app.main.handlers.CrashReporter
import app.playlist4.Playlist
import app.support.AppUtils2
import app.support.AppConfig
import com.at.BaseApplication
import org.json.JSONException
import org.json.JSONObject

internal class TrackSearchJob(private val query: String) {
    suspend fun run(): Playlist {
        val result = Playlist()
        val url = AppConfig.searchUrl.value + query
        val raw = AppUtils2.getCommonCatalog().requestAsync(BaseApplication.mainActivity, url, false, null) as String
        if (raw.isBlank()) return result
        try {
            val json = JSONObject(raw)
            val data = json.getJSONArray("data")
            for (i in 0 until data.length()) {
                val item = data.getJSONObject(i)
                val track = MediaParser.parseAudiusTrack(item)
                if (track.hasUrl()) result.tracks.add(track)
            }
        } catch (e: JSONException) {
            // A malformed response is reported, and any tracks added before the failure are still
            // returned.
            CrashReporter.recordException(e)
        }
        return result
    }
}
