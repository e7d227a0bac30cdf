package app.ads

import app.main.handlers.AppConstants

/** When the interstitial becomes due on a screen change. */
object AdConfig {
    /** Least time between two interstitials. */
    @JvmStatic
    val showIntervalMs: Long
        get() = AppConstants.adInterval

    /** Screen changes after which an interstitial is due whatever the interval. */
    @JvmField var maxShowCount = 10
}
