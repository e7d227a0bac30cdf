// Stand-in for AppLovin MAX (the AppLovin SDK is not served): told what a full-screen ad does. No
// ad loads here, so it is never called.
package com.applovin.mediation

interface MaxAdListener {
	fun onAdLoaded(ad: MaxAd)
	fun onAdDisplayed(ad: MaxAd)
	fun onAdHidden(ad: MaxAd)
	fun onAdClicked(ad: MaxAd)
	fun onAdLoadFailed(adUnitId: String, message: String)
	fun onAdDisplayFailed(ad: MaxAd, message: String)
}
