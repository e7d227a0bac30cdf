/*
 * Receives the outcome of an AdMob interstitial load. On success it stores the ad on the manager,
 * clears the loading flag and fires onLoaded. On failure it clears both and passes the code and
 * message to logFailure, which moves the waterfall to the next network.
 */
package app.ads

import com.at.MainActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback(@JvmField val manager: InterstitialAdManager, @JvmField val activity: MainActivity) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        manager.admobAd = null
        manager.admobLoading = false
        val message = loadAdError.code.toString() + " : " + loadAdError.message
        InterstitialAdManager.logFailure(manager, activity, "admob", message)
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        manager.admobAd = ad
        manager.admobLoading = false
        val mediationAdapterClassName = ad.responseInfo.mediationAdapterClassName
        if (mediationAdapterClassName != null) {
            mediationAdapterClassName.substringAfterLast(".")
        }
        manager.checkMaxReady()
        manager.onLoaded.invoke()
    }
}
