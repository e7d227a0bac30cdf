// Stand-in for AppLovin MAX's native ad loader (the AppLovin SDK is not served): it loads
// nothing, and destroying it or an ad releases nothing.
package com.applovin.mediation.nativeAds

import com.applovin.mediation.MaxAd

open class MaxNativeAdLoader {
	open fun destroy(ad: MaxAd?) {}
	open fun destroy() {}
}
