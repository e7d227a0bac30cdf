/*
 * Treats a user token as valid when a one-item library playlists request, sent with the developer
 * token, returns a success status. An empty token, a non-success status or any thrown exception
 * all give false, so callers cannot tell a network failure from a rejected token.
 */
package app.defaults

import app.support.AppConfig
import app.support.AppUtils2
import okhttp3.Request

/** Checks Apple Music token by calling the library playlists API */
internal class TokenChecker(private val token: String) {
    suspend fun isValid(): Boolean {
        if (token.isEmpty()) return false
        return try {
            AppUtils2.getCommonCatalog()
                .newClient(AppleMusicHelper.apiBaseUrl)
                .newCall(
                    Request.Builder()
                        .url("${AppleMusicHelper.apiBaseUrl}/me/library/playlists?limit=1")
                        .header("Authorization", "Bearer ${AppConfig.developerToken.value}")
                        .header("Music-User-Token", token)
                        .build()
                )
                .execute().use { it.isSuccessful }
        } catch (e: Exception) {
            false
        }
    }
}
