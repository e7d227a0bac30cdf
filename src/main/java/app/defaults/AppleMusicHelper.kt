/*
 * Holds the Apple Music base URLs as lazily built values, a shared pending-playlist slot, and the
 * import entry point. That entry point logs an event and passes the stored user token to
 * AuthLauncher on the activity's lifecycle scope.
 */
package app.defaults

import androidx.lifecycle.lifecycleScope
import app.playlist4.Playlist
import app.util2.AppHelpers
import com.at.MainActivity
import com.at.components.options.Options
import kotlinx.coroutines.launch

/**
 * Apple Music URLs and entry point for playlist import.
 */
object AppleMusicHelper {
    @JvmField
    var pendingPlaylist: Playlist? = null

    @JvmField
    val musicApiUrl = lazy { "https://api.music.apple.com/v1" }

    @JvmField
    val musicWebUrl = lazy { "https://music.apple.com" }

    @JvmField
    val musicAuthUrl = lazy { "https://authorize.music.apple.com" }

    val apiBaseUrl: String
        get() = musicApiUrl.value

    fun startPlaylistImport(activity: MainActivity) {
        AppHelpers.logEventSimple("import_apple_music_playlist_started")
        // The token is read before launching, so the coroutine checks the value stored at call
        // time.
        val currentAm = Options.am
        activity.lifecycleScope.launch {
            AuthLauncher.start(activity, currentAm)
        }
    }
}
