/*
 * Logs the chromecast_connected event, then passes an ArtworkAction to the given context. If that
 * call throws, the exception is recorded and logged with its message. The second callback does
 * nothing.
 */
package app.main.handlers

import app.util2.AppHelpers

class ChromecastInitListener : l9.a_2 {
    override fun a(chromecastYouTubePlayerContext: k9.b_2) {
        AppHelpers.logFirebaseEvent("chromecast_connected")

        try {
            chromecastYouTubePlayerContext.c(ArtworkAction())
        } catch (t: Exception) {
            CrashReporter.recordException(t)
            // A null message is logged as an empty string.
            AppHelpers.logEvent("chromecast_yt_init_error", t.message ?: "")
        }
    }

    override fun b() = Unit
}
