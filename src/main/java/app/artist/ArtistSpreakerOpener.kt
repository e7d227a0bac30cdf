/*
 * Fetches the episode label on Dispatchers.IO and opens it through SearchLauncher, or shows the
 * R.string.no toast when the label is blank; the event is logged in both cases.
 */
package app.artist

import app.playback.SearchLauncher
import app.fetch.loadEpisodeLabel
import app.ui.DialogUtils
import app.util2.AppHelpers
import com.at.MainActivity
import com.at.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens the artist's Spreaker podcast page in the provider.
 */
internal suspend fun openArtistSpreaker(activity: MainActivity, artist: Track) {
    val url = withContext(Dispatchers.IO) {
        loadEpisodeLabel(activity, artist)
    }
    if (!url.isBlank()) {
        // The open is posted to the main handler, so it runs after this function has already
        // logged and returned.
        activity.mainHandler.post(Runnable {
            SearchLauncher.openSearchLink(url)
        })
    } else {
        DialogUtils.postToastRunnable(activity, R.string.no, 1)
    }
    AppHelpers.logEventSimple("go_to_artist_spreaker")
}
