/*
 * Given a user token in state and a playlist, checks the token on the IO dispatcher, then asks
 * PlaylistHelper for a creation URL and opens it on the main thread. Otherwise it clears the
 * token, parks the playlist in AppleMusicHelper.pendingPlaylist and starts AppleMusicAuthActivity
 * for a result.
 */
package app.defaults

import android.content.Intent
import app.playlist.PlaylistPage
import app.playlist4.Playlist
import app.util.StringUtils
import com.at.MainActivity
import com.at.apple.AppleMusicAuthActivity
import com.at.components.options.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks Apple Music auth and opens the playlist link
 */
internal class AuthFlow(
    private val activity: MainActivity,
    private val state: String,
    private val playlist: Playlist
) {
    suspend fun start() {
        if (state.isNotEmpty()) {
            val validToken = withContext(Dispatchers.IO) {
                TokenChecker(state).isValid()
            }
            if (validToken) {
                val url = withContext(Dispatchers.IO) {
                    PlaylistHelper(PlaylistPage(state))
                        .getPlaylistCreationUrl(playlist.id)
                }
                // A non-empty URL is resolved against playlistBaseUrl; an empty one falls back to
                // fallbackUrl.
                val finalUrl = if (url.isNotEmpty())
                    StringUtils.resolveUrl(AppleMusicLinks.playlistBaseUrl.value, url)
                else
                    AppleMusicLinks.fallbackUrl.value
                withContext(Dispatchers.Main) {
                    UrlOpener(activity, finalUrl).open()
                }
                AppleMusicHelper.pendingPlaylist = null
                return
            }
        }
        // Not authenticated yet - need to log in
        Options.am = ""
        // The playlist stays in the shared slot across the auth round trip; it is cleared only
        // after a successful open above.
        AppleMusicHelper.pendingPlaylist = playlist
        try {
            activity.apply {
                startActivityForResult(
                    Intent(this, AppleMusicAuthActivity::class.java),
                    25108
                )
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
