// Stand-in for the AppLovin mediation adapter's ad view listener (not served), whose step is run by
// app.dispatch.ActionRunnable 24. No ad SDK runs here: the step does nothing.
package com.applovin.mediation.adapters

import com.applovin.sdk.AppLovinAd

class AppLovinAdapterAdViewListener {
	companion object {
		@JvmStatic
		fun a(listener: AppLovinAdapterAdViewListener?, ad: AppLovinAd?) {}
	}
}
