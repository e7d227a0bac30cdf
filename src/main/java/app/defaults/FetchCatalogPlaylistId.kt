/*
 * Asks the library playlist's catalog endpoint for the matching catalog playlist and returns the
 * id of the first entry in its data array. The request carries the developer token and the page's
 * user token, and every failure path returns an empty string.
 */
package app.defaults

import app.main.handlers.CrashReporter
import app.playlist.PlaylistPage
import app.support.AppUtils
import app.support.AppConfig
import okhttp3.Request
import org.json.JSONObject

internal class FetchCatalogPlaylistId(
    private val playlistId: String,
    private val repository: PlaylistPage
) {

    suspend fun invokeSuspend(): String {
        var storeId = ""
        val catalogUrl = "${AppleMusicHelper.apiBaseUrl}/me/library/playlists/$playlistId/catalog"
        val token = AppConfig.developerToken.value
        val client = AppUtils.networkClients().clientFor(catalogUrl)
        val request = Request.Builder()
            .url(catalogUrl)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Music-User-Token", repository.pageToken ?: "")
            .build()
        try {
            // A non-success status or a missing or empty data array leaves storeId empty, and a
            // JSON error is caught below, recorded, and also returns empty.
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val json = JSONObject(response.body.string())
                    val array = json.optJSONArray("data")
                    if (array != null && array.length() > 0) {
                        storeId = array.getJSONObject(0).getString("id")
                    }
                }
            }
        } catch (e: Exception) {
            CrashReporter.recordException(e)
        }
        return storeId
    }
}
