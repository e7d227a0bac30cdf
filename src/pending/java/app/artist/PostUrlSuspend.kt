package app.artist

import app.fetch.ResolveStreamUrl
import app.main.handlers.DeepLinkRunnable
import app.support.AppConfig
import com.at.MainActivity
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.postUrlSuspend(activity: MainActivity,source: Track) {
    val resolvedUrl: String = withContext(Dispatchers.IO) { ResolveStreamUrl(activity, source)}
    var urlFinal = ""
    // A blank resolved URL means a search URL is built instead.
    if (resolvedUrl.isNotBlank()) {
        urlFinal = resolvedUrl
    } else {
        // Fall back to a search for "title artist"
        val url = AppConfig.searchUrlLazy.value
        // Only spaces are encoded: title "Song A", artist "Band" gives "Song%20A%20Band".
        val str =
            Pattern.compile(" ").matcher("${source.getTitle()} ${source.getArtist()}")
                .replaceAll("%20")
        urlFinal = "$url$str"
    }
    // Posting to the main handler runs the deep link on that handler's thread.
    activity.getMainHandler()
        .post(DeepLinkRunnable(activity, urlFinal))

}
