/*
 * Load callback for a rewarded interstitial ad. Once the ad loads, it is shown at once over the
 * chat activity, with a CallbackAdapter as the reward listener. A failed load shows nothing.
 */
package app.chat.core

import app.util6.CallbackAdapter
import com.at.ui.chat.ChatActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

internal class RewardedAdLoadCallback(private val activity: ChatActivity) : RewardedInterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedInterstitialAd) {
      ad.show(
        activity,
        CallbackAdapter(activity, 15)
      )
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
      adError.toString()
    }
}
