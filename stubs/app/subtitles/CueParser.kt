// Stand-in for the app's app.subtitles.CueParser, which stays in src/pending (not built)
package app.subtitles

import app.fetch.PlaylistRefresher
import app.playlist4.Playlist
import app.playlist4.PlaylistActions
import app.support.AppConfig
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The two-argument role only: the work of a genre page ([primary] the activity, [secondary] the
 * genre code): loads the genre's tracks into the page's playlist in the background.
 */
class CueParser(@JvmField var primary: Any?, @JvmField var secondary: Any?) : PlaylistActions {
    override suspend fun onAction(playlist: Playlist) {
        val query = AppConfig.buildGenreUrl(secondary as String)
        withContext(Dispatchers.IO) {
            PlaylistRefresher(playlist, primary as MainActivity, query, "")
        }
    }
}
