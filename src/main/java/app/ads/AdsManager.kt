package app.ads

/** Ads state that the player reads. */
object AdsManager {
	/** True while an interstitial ad covers the screen; no ad is shown in this build. */
	@JvmStatic
	var isInterstitialShowing = false
}
