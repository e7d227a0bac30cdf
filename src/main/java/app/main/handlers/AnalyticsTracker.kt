/*
 * Turns track actions into analytics data and keeps the main screen in step with the playback
 * queue. trackClick filters a track through shouldTrack, unless it is tagged "m". It then maps the
 * track's fields onto an enhanced-ecommerce Product inside a "click" screen-view builder, while
 * logShare logs a named event instead. reloadQueue and postUpdate reach the UI thread through
 * BaseApplication's main activity and main handler.
 */
package app.main.handlers

import app.artist.Track
import app.fetch.HtmlScraper
import app.support.AppUtils
import app.support.TextUtil
import app.tasks.TaskRunnable
import com.at.BaseApplication
import com.at.components.options.Options
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction

class AnalyticsTracker {

    /**
     * Synchronized on the instance it is called on, so concurrent callers post their TaskRunnable
     * one at a time.
     */
    @Synchronized
    fun postUpdate() {
        BaseApplication.mainHandler.post(TaskRunnable(3))
    }

    companion object {
        fun trackClick(entity: String, track: Track) {
            // A track tagged "m" always goes on; any other must pass shouldTrack, so a YouTube
            // track tagged "x" stops here.
            if (track.tags != "m" && !shouldTrack(track)) return
            if (AppUtils.isContextAlive(BaseApplication.mainActivity)) BaseApplication.mainActivity?.onTrackClick()
            val id = TextUtil.cleanUrlId(track.urlId)
            val title = track.title
            val artist = track.artist
            val category = track.providerName
            val variant = track.providerId
            // Id is the cleaned urlId, brand the artist, category and variant the provider name
            // and id, and position the current queue index.
            val product = Product()
                .setId(id)
                .setName(title)
                .setCategory(category)
                .setBrand(artist)
                .setVariant(variant)
                .setPosition(Options.playlistPosition)
                .setQuantity(1)
            val productAction = ProductAction("click").setProductActionList(entity)
            val screenViewBuilder = HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(productAction)
        }

        /**
         * Counts a share: [eventType] ("shares_" or "movies_shares_") with the track's provider
         * appended names the event, e.g. "shares_jamendo"; its value is the track's id.
         */
        @JvmStatic
        fun logShare(eventType: String, track: Track) {
            val provider = track.providerName.lowercase().replace(Regex("[^a-z0-9_]"), "_")
            app.util2.AppHelpers.logEventWithParam(eventType + provider, "value", TextUtil.cleanUrlId(track.urlId))
        }

        fun shouldTrack(track: Track): Boolean {
            return !track.isYoutube() && !HtmlScraper.isPlaylistId(track.urlId) && !track.isEmptyUrl() && !track.isTypeFifty()
        }

        fun reloadQueue() {
            val host = BaseApplication.mainActivity
            if (host != null && AppUtils.isContextAlive(host)) {
                host.updateQueue(PlaybackQueue.playlist)
            }
        }
    }
}
