package app.tasks

import app.main.handlers.ImageSource
import app.support.AppConfig
import app.support.AppUtils2
import com.at.MainActivity

/**
 * Runs on the main thread for [activity]. Kind 6: the large cover at [url] failed to load, so the
 * holder in [source] gets the regular-size cover at normal scale instead.
 */
class ActivityTask(
    private val activity: MainActivity,
    private val url: String,
    private val source: ImageSource,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            6 -> {
                val large = AppConfig.largeCoverPath
                val fallback = if (large.isEmpty()) url else url.replace(large, AppConfig.getSearchOrderPath(), false)
                source.coverView.scaleX = 1.0f
                source.coverView.scaleY = 1.0f
                AppUtils2.loadImageWithFallback(activity, fallback).into(source.coverView)
            }
        }
    }
}
