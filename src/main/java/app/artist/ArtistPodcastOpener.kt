/*
 * Fetches the episode label on Dispatchers.IO and, if it is not blank, passes it to openUrlKeyword
 * on Dispatchers.Main; otherwise it shows the R.string.no toast. The podcast event is logged in
 * both cases.
 */
package app.artist

import app.fetch.loadEpisodeLabel
import app.ui.DialogUtils
import app.util2.AppHelpers
import com.at.MainActivity
import com.at.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens the artist's podcast/episode in the provider.
 */
internal suspend fun openArtistPodcast(
    activity: MainActivity,
    artist: Track,
) {
    val url = withContext(Dispatchers.IO) {
        loadEpisodeLabel(activity, artist)
    }
    if (!url.isBlank()) {
        withContext(Dispatchers.Main) {
            openUrlKeyword(url)
        }
    } else {
        DialogUtils.postToastRunnable(activity, R.string.no, 1)
    }
    AppHelpers.logEventSimple("go_to_artist_podcast")
}
