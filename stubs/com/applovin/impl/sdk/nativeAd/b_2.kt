// Stand-in for an internal step of the AppLovin SDK's native ad loading (not served), run by
// app.dispatch.ActionRunnable 23. No ad SDK runs here: the step does nothing.
package com.applovin.impl.sdk.nativeAd

class b_2 {
	companion object {
		@JvmStatic
		fun e(loader: b_2?, ad: AppLovinNativeAdImpl?) {}
	}
}
