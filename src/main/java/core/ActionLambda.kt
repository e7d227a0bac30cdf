package core

import android.app.Activity
import app.ads.AppUtils
import com.at.MainActivity

/**
 * An action run later on [activity], picked by [kind]. 0: the main screen's interstitial loaded, so
 * an ad waiting to be shown is shown now. 1: it closed, which starts the interval to the next one.
 */
class ActionLambda(private val activity: Activity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> if (AppUtils.isAdCommonShowPending) AppUtils.showAdCommonIfReady(activity as MainActivity)
            1 -> AppUtils.lastAdShownTime = System.currentTimeMillis()
        }
    }
}
