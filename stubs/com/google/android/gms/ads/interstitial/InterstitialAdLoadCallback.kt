// Stand-in for Google Mobile Ads (not served): told whether an interstitial loaded.
package com.google.android.gms.ads.interstitial

import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAdLoadCallback {
	open fun onAdLoaded(ad: InterstitialAd) {}
	open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
