// Stand-in for AppLovin MAX's native ad (the AppLovin SDK is not served): no ad ever loads.
package com.applovin.mediation.nativeAds

open class MaxNativeAd
