// Stand-in for an internal part of the AppLovin SDK's ad view (not served), whose steps are run by
// app.dispatch.ActionRunnable 20, 21 and 22. No ad SDK runs here: the steps do nothing.
package com.applovin.impl.adview

import android.view.MotionEvent
import android.webkit.WebView
import com.applovin.sdk.AppLovinAd

class a_2 {
	companion object {
		@JvmStatic
		fun a(view: a_2?, event: MotionEvent?) {}

		@JvmStatic
		fun t(view: a_2?, webView: WebView?) {}

		@JvmStatic
		fun n(view: a_2?, ad: AppLovinAd?) {}
	}
}
