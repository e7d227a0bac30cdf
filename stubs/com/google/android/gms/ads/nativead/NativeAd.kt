// Stand-in for Google Mobile Ads' native ad (play-services-ads is not served): no ad ever loads,
// so no instance is made; destroy releases nothing.
package com.google.android.gms.ads.nativead

abstract class NativeAd {
	open fun destroy() {}

	/** Told of each native ad loaded; none ever is here. */
	fun interface OnNativeAdLoadedListener {
		fun onNativeAdLoaded(nativeAd: NativeAd)
	}
}
