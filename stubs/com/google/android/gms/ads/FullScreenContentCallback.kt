// Stand-in for Google Mobile Ads (not served): told what a full-screen ad does. No ad shows here,
// so it is never called.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
	open fun onAdClicked() {}
	open fun onAdDismissedFullScreenContent() {}
	open fun onAdFailedToShowFullScreenContent(error: AdError) {}
}

class AdError(val code: Int, val message: String)
