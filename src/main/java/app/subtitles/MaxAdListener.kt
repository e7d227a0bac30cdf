package app.subtitles

import app.ads.InterstitialAdManager
import com.applovin.mediation.MaxAd
import com.at.MainActivity

/**
 * What the MAX interstitial of [manager] does (kind 4): a load clears maxLoading and tells the
 * manager; a failed load or show moves the waterfall on; a click and a dismissal are reported.
 */
class MaxAdListener(private val kind: Int, private val manager: InterstitialAdManager, private val activity: MainActivity) :
    com.applovin.mediation.MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        manager.maxLoading = false
        manager.onLoaded.invoke()
    }

    override fun onAdDisplayed(ad: MaxAd) {}

    override fun onAdHidden(ad: MaxAd) {
        InterstitialAdManager.onDismissed(manager)
    }

    override fun onAdClicked(ad: MaxAd) {
        InterstitialAdManager.logClick(manager, "max")
    }

    override fun onAdLoadFailed(adUnitId: String, message: String) {
        manager.maxLoading = false
        InterstitialAdManager.logFailure(manager, activity, "max", message)
    }

    override fun onAdDisplayFailed(ad: MaxAd, message: String) {
        InterstitialAdManager.logFailure(manager, activity, "max", message)
    }
}
