// Stand-in for AppLovin MAX's native ad view (the AppLovin SDK is not served): no ad ever
// loads, so it is never filled.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.widget.FrameLayout

open class MaxNativeAdView(context: Context) : FrameLayout(context) {
	companion object {
		/** The SDK's click handler for a view of [ad]; no ad is ever shown here, so it does nothing. */
		@JvmStatic
		fun b(ad: MaxNativeAd, view: android.view.View?) {}
	}
}
