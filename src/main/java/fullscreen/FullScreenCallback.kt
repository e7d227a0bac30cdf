package fullscreen

import app.ads.InterstitialAdManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * What the AdMob interstitial of [manager] does once shown (kind 4): a click and a dismissal are
 * reported to the manager; a failed show drops the ad and moves the waterfall on.
 */
class FullScreenCallback(private val manager: InterstitialAdManager, private val kind: Int) : FullScreenContentCallback() {
    override fun onAdClicked() {
        InterstitialAdManager.logClick(manager, "admob")
    }

    override fun onAdDismissedFullScreenContent() {
        manager.admobAd = null
        InterstitialAdManager.onDismissed(manager)
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        manager.admobAd = null
        val activity = com.at.BaseApplication.mainActivity ?: return
        InterstitialAdManager.logFailure(manager, activity, "admob", error.code.toString() + " : " + error.message)
    }
}
