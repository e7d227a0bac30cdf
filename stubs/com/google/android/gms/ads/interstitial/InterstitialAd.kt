// Stand-in for Google Mobile Ads (not served): an interstitial ad. load() loads nothing: the
// callback is told that no ad is available.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.ResponseInfo

abstract class InterstitialAd {
	abstract val responseInfo: ResponseInfo

	abstract fun setFullScreenContentCallback(callback: FullScreenContentCallback?)

	abstract fun show(activity: Activity)

	companion object {
		@JvmStatic
		fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
			callback.onAdFailedToLoad(com.google.android.gms.ads.LoadAdError(3, "No ad"))
		}
	}
}
