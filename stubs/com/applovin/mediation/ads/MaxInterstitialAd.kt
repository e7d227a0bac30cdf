// Stand-in for AppLovin MAX's interstitial (the AppLovin SDK is not served): never ready; loadAd()
// loads nothing.
package com.applovin.mediation.ads

import android.app.Activity
import com.applovin.mediation.MaxAdListener

class MaxInterstitialAd(private val adUnitId: String, activity: Activity) {
	private var listener: MaxAdListener? = null

	val isReady: Boolean
		get() = false

	fun setListener(listener: MaxAdListener?) {
		this.listener = listener
	}

	fun loadAd() {}

	fun showAd() {}
}
