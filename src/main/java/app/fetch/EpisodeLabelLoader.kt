/*
 * Builds an episode label for a track. It looks up the track's resolved URL, reads
 * response.episode from the JSON and puts that episode's description into the configured format
 * string. Otherwise it returns an empty string.
 */
package app.fetch

import android.content.Context
import app.artist.Track
import app.main.handlers.CrashReporter
import app.support.AppUtils2
import app.support.AppConfig
import org.json.JSONException
import org.json.JSONObject

suspend fun loadEpisodeLabel(context: Context, track: Track): String {
    var episodeTitle = ""
    if (!track.hasUrl()) {
        return episodeTitle
    }

    val url = AppConfig.episodeLookupUrl.value + track.getResolvedUrl()
    val result = AppUtils2.getCommonCatalog().requestAsync(context, url, false, null)

    if (result.isNotBlank()) {
        // Shadows the parameter. It is replaced only when response.episode exists, so the hasUrl
        // check below decides for the missing case too.
        var track = Track()
        try {
            JSONObject(result).optJSONObject("response")?.optJSONObject("episode")?.let {
                track = TrackParser.parseEpisode(it)
            }
        } catch (ex: JSONException) {
            CrashReporter.recordException(ex)
        }
        if (track.hasUrl()) {
            episodeTitle = String.format(
                AppConfig.episodeLabelFormat.value,
                track.description
            )
        }
    }

    return episodeTitle
}
