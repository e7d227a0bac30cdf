/*
 * Collects the tracks of a library playlist by following paged responses, turning each item's
 * attributes into a Track with a fresh random id and a 500 by 500 artwork URL.
 * PlaylistPage.nextPageUrl picks the next page from each response, and the loop stops when it
 * returns an empty string. Any failure ends the loop but keeps the tracks already gathered.
 */
package app.defaults

import app.util2.AppHelpers
import app.artist.Track
import app.main.handlers.CrashReporter
import app.playlist.PlaylistPage
import app.support.AppConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException
import java.util.UUID

internal class FetchPlaylistTracks(
    private val playlistId: String,
    private val repository: PlaylistPage,
    private val httpClient: OkHttpClient,
    private val playlistName: String
) {
    suspend fun invokeSuspend(): List<Track> {
        val result = ArrayList<Track>()
        var nextUrl = "${AppleMusicHelper.apiBaseUrl}/me/library/playlists/$playlistId/tracks"
        // The developer token is read once for all pages, while the page's user token is read
        // again for each request.
        val token = AppConfig.developerToken.value
        // Follows the paged results until no next page is left
        while (nextUrl.isNotEmpty()) {
            val request = Request.Builder()
                .url(nextUrl)
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Music-User-Token", repository.pageToken ?: "")
                .build()
            try {
                httpClient.newCall(request).execute().use {
                    if (!it.isSuccessful) {
                        // Thrown so that a bad status takes the same catch path as a parse error.
                        throw IOException("Unexpected response ${it.code}")
                    }
                    val json = JSONObject(it.body.string())
                    val data = json.getJSONArray("data")
                    for (i in 0 until data.length()) {
                        val attributes = data.getJSONObject(i)
                            .getJSONObject("attributes")
                        val artwork = attributes.optJSONObject("artwork")
                        // Missing artwork gives an empty URL, which the replacements below leave
                        // empty.
                        val artworkUrl = artwork?.optString("url") ?: ""
                        // A new id is made on every call, so importing the same playlist twice
                        // gives different ids.
                        val uuid = UUID.randomUUID().toString()
                            .replace("-", "")
                        val title = attributes.getString("name")
                        val artist = attributes.getString("artistName")
                        // For example a/{w}x{h}.jpg becomes a/500x500.jpg.
                        val formattedUrl = artworkUrl
                            .replace("{w}", "500")
                            .replace("{h}", "500")
                        result.add(
                            Track(
                                urlId = uuid,
                                artist = artist,
                                title = title,
                                coverArt = formattedUrl,
                                provider = 160
                            )
                        )
                    }
                    nextUrl = PlaylistPage.nextPageUrl(repository, json)
                }
            } catch (e: Exception) {
                // Failures for the playlist named Favorite Songs are not reported, but they still
                // stop the loop.
                if (playlistName != "Favorite Songs") {
                    CrashReporter.recordException(e)
                    AppHelpers.logEventWithParams(
                        "import_apple_music_playlist_tracks_failure",
                        "message", "Failed to fetch tracks for playlist",
                        "name", playlistName,
                        "value", playlistId
                    )
                }
                // Items added before the failing one stay in result, so a failure partway through
                // page 2 returns page 1 plus the start of page 2.
                break
            }
        }
        return result
    }
}
