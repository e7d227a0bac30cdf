package app.fetch

import app.main.handlers.CrashReporter
import app.playlist4.Playlist
import app.support.AppUtils2
import app.util2.AppHelpers
import com.at.BaseApplication

/**
 * Fetches and parses a single podcast feed URL.
 * The response body is streamed to the parser instead of being read into a String.
 */
fun loadPodcastFeed(podcast: Playlist) {
    // A blank keyword skips the whole load, so no event is logged and no request is made.
    if (podcast.keyword.isNotEmpty()) {
        AppHelpers.logAnalyticsEvent("podcast_feed_loading", arrayOf(arrayOf("feed", podcast.keyword)))
        try {
            val response = AppUtils2.getCommonCatalog().execute(BaseApplication.mainActivity, podcast.keyword, true, null)
            if (response == null || response.code != 200) { response?.close(); return }

            // use closes both the body and its stream even when the parser throws.
            response.body.use { body ->
                body.byteStream().use { inputStream ->
                    MediaParser.parsePodcastFeed(podcast, inputStream)
                }
            }
        } catch (e: OutOfMemoryError) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch. It is
            // logged and reported, then a GC is requested.
            AppHelpers.logEventSimple("oom_load_podcast_feed")
            CrashReporter.recordException(e)
            System.gc()
        } catch (e: Exception) {
            CrashReporter.recordException(e)
        }
    }
}
