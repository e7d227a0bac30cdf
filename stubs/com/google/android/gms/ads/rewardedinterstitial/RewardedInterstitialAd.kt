// Stand-in for Google Mobile Ads (not served): a rewarded interstitial ad. load() loads nothing:
// the callback is told that no ad is available.
package com.google.android.gms.ads.rewardedinterstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener

abstract class RewardedInterstitialAd {
	abstract fun show(activity: Activity, listener: OnUserEarnedRewardListener)

	companion object {
		@JvmStatic
		fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedInterstitialAdLoadCallback) {
			callback.onAdFailedToLoad(LoadAdError(3, "No ad"))
		}
	}
}

abstract class RewardedInterstitialAdLoadCallback {
	open fun onAdLoaded(ad: RewardedInterstitialAd) {}
	open fun onAdFailedToLoad(adError: LoadAdError) {}
}
