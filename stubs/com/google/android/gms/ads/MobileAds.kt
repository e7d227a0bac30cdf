// Stand-in for Google Mobile Ads (not served): SDK initialisation. initialize() initialises no
// ads, so the completion listener is never called.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
	@JvmStatic
	fun initialize(context: Context, listener: OnInitializationCompleteListener) {
	}
}
