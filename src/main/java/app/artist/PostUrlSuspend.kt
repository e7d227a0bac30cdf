/*
 * Resolves a track's stream URL on the IO dispatcher, falls back to a search URL when that is
 * blank, then posts a DeepLinkRunnable with the chosen URL to the activity's main handler.
 */
package app.artist

import app.fetch.resolveStreamUrl
import app.main.handlers.DeepLinkRunnable
import app.support.AppConfig
import com.at.MainActivity
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.postUrlSuspend(activity: MainActivity,source: Track) {
    val resolvedUrl: String = withContext(Dispatchers.IO) { resolveStreamUrl(activity, source)}
    var urlFinal = ""
    if (resolvedUrl.isNotBlank()) {
        urlFinal = resolvedUrl
    } else {
        // Fall back to a search for "title artist"
        val url = AppConfig.searchUrl.value
        // Only spaces are encoded, so title "Blue Sky" and artist "Ann" become "Blue%20Sky%20Ann"
        // after the search prefix.
        val str =
            Pattern.compile(" ").matcher("${source.title} ${source.artist}")
                .replaceAll("%20")
        urlFinal = "$url$str"
    }
    activity.mainHandler
        .post(DeepLinkRunnable(activity, urlFinal))

}
