// Stand-in for the ironSource / LevelPlay SDK's native ad (not served), whose internal steps are run by
// app.dispatch.TaskRunnable 0 and app.dispatch.ActionRunnable 0. No ad SDK runs here: the steps do nothing.
package com.ironsource.mediationsdk.ads.nativead

import com.ironsource.mediationsdk.logger.IronSourceError

class LevelPlayNativeAd {
	companion object {
		@JvmStatic
		fun c(ad: LevelPlayNativeAd?) {}

		@JvmStatic
		fun e(ad: LevelPlayNativeAd?, error: IronSourceError?) {}
	}
}
