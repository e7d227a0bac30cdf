// Stand-in for the AppLovin SDK's native ad (not served), handed on by app.dispatch.ActionRunnable 23.
package com.applovin.impl.sdk.nativeAd

import com.applovin.sdk.AppLovinAd

class AppLovinNativeAdImpl : AppLovinAd
