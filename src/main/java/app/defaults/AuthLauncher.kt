/*
 * Starts the import. A non-empty token that TokenChecker accepts on the IO dispatcher shows the
 * playlist screen directly. An empty or rejected token is cleared from Options.am and
 * AppleMusicAuthActivity is started for a result.
 */
package app.defaults

import android.content.Intent
import app.playlist.PlaylistPage
import com.at.MainActivity
import com.at.apple.AppleMusicAuthActivity
import com.at.components.options.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows Apple Music playlist screen if valid, or launches auth activity
 */
internal object AuthLauncher {
    suspend fun start(activity: MainActivity, currentAm: String) {
        if (currentAm.isNotEmpty()) {
            val validToken = withContext(Dispatchers.IO) {
                TokenChecker(currentAm).isValid()
            }
            if (validToken) {
                PlaylistPage(currentAm).showPlaylistScreen(activity)
                return
            }
        }
        // Need fresh auth
        Options.am = ""
        // Uses request code 25107, unlike AuthFlow's 25108, and stores no pending playlist.
        try {
            activity.apply {
                startActivityForResult(
                    Intent(this, AppleMusicAuthActivity::class.java),
                    25107
                )
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
