/*
 * Walks the paged library playlists endpoint, loads each playlist's tracks and builds Playlist
 * objects. Each page is sent with the developer token and the page's user token, and the loop
 * follows the next-page URL. Any error inside a page, including a missing JSON key, is rethrown as
 * an IOException, and the playlists already collected are dropped.
 */
package app.defaults

import app.playlist.PlaylistPage
import app.playlist4.Playlist
import app.support.AppConfig
import app.support.AppUtils2
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

/**
 * Fetch all library playlists from Apple Music API.
 */
internal suspend fun PlaylistPage.fetchPlaylists(): List<Playlist> {
    val result = mutableListOf<Playlist>()
    var nextUrl = AppleMusicHelper.apiBaseUrl + "/me/library/playlists?limit=50"

    // Ends only when nextPageUrl returns an empty string; a non-success status throws instead.
    while (nextUrl.isNotEmpty()) {
        val request = Request.Builder()
            .url(nextUrl)
            .header("Authorization", "Bearer ${AppConfig.developerToken.value}")
            .header("Music-User-Token", pageToken ?: "")
            .build()
        try {
            val client = AppUtils2.getCommonCatalog().newClient(nextUrl)
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Unexpected response ${response.code}")
                val json = JSONObject(response.body!!.string())

                val data = json.getJSONArray("data")
                for (i in 0 until data.length()) {
                    val item = data.getJSONObject(i)
                    val attributes = item.getJSONObject("attributes")
                    val id = item.getString("id")
                    val name = attributes.getString("name")
                    val artwork = attributes.optJSONObject("artwork")
                    var artUrl = artwork?.optString("url", "").orEmpty()

                    // Fetch tracks in this playlist
                    val tracks = withContext(Dispatchers.IO) {
                        // Tracks are loaded one playlist at a time with the same client, before
                        // the next entry is read.
                        FetchPlaylistTracks(id, this@fetchPlaylists, client, name).invokeSuspend()
                    }

                    // Only an empty playlist titled exactly "Favorite Songs" is skipped; other
                    // empty playlists are kept with zero tracks.
                    if (tracks.isEmpty() && name == "Favorite Songs") continue

                    // Replace artwork URL placeholders
                    artUrl = artUrl
                        .replace("{w}", "500")
                        .replace("{h}", "500")
                        .replace("600x600", "500x500")

                    // Art is sized to 500 by 500: a ".../{w}x{h}bb.jpg" template becomes
                    // ".../500x500bb.jpg", and a fixed 600x600 size is rewritten too.
                    result.add(
                        Playlist(
                            providerId = id,
                            provider = 160,
                            title = name,
                            coverArt = artUrl,
                            trackCount = tracks.size,
                            tracks = ArrayList(tracks)
                        )
                    )
                }

                nextUrl = PlaylistPage.nextPageUrl(this@fetchPlaylists, json)
            }
        } catch (e: Exception) {
            throw IOException("Failed to fetch playlists", e)
        }
    }

    return result
}
