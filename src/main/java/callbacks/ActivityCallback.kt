package callbacks

import android.app.Activity
import app.main.handlers.CrashReporter

/**
 * A no-argument action on [activity] that [kind] picks: 11 closes it (the playlist generator's
 * back), 27 opens the paywall (the ads dialog's neutral button).
 */
class ActivityCallback(private val activity: Activity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            27 -> CrashReporter.showPaywall(activity, "ads_dialog", false, false)
            else -> activity.finish()
        }
    }
}
