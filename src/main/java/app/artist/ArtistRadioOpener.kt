/*
 * Turns the channel value held in the Ref into a web address and opens it, or shows a toast when
 * the value is empty; the event is logged either way.
 */
package app.artist

import app.support.AppConfig
import app.ui.DialogUtils
import app.util2.AppHelpers
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import kotlin.jvm.internal.Ref

/**
 * Opens the artist's channel page if a channel is known.
 */
internal suspend fun openArtistRadio(
    channelRef: Ref.ObjectRef<*>,
    artist: Track,
    activity: MainActivity,
) {
    val radio = channelRef.element as String
    if (radio.isNotEmpty()) {
        var resolved = radio
        val base = BaseApplication.mainActivity
        // "@name" becomes base + "/@name", and a value not starting with "http" gets the base and
        // language path put in front. Full URLs pass through unchanged.
        if (radio.startsWith("@")) {
            resolved = AppConfig.getApiBaseUrl() + "/" + radio
        } else if (!radio.startsWith("http")) {
            resolved = AppConfig.getApiBaseUrl() + AppConfig.getLanguagePath() + radio
        }
        DialogUtils.openWebPage(base, resolved, true)
    } else {
        DialogUtils.postToastRunnable(activity, R.string.no, 1)
    }
    AppHelpers.logEventSimple("go_to_artist_radio")
}
