// Stand-in for Google Mobile Ads' bidding signal callbacks (play-services-ads is not served), called
// by the token branch of the merged class app.bridge.ActionAdapter, which nothing creates.
package com.google.android.gms.ads.mediation.rtb

interface SignalCallbacks {
	fun onSuccess(signals: String)
}
