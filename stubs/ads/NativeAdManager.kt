// Stand-in for a mediation adapter's native-ad loader (Google Mobile Ads is not served), behind the
// native-ad branch of the merged class app.bridge.ActionAdapter. No ad loads, so nothing creates it.
package ads

import com.google.android.gms.ads.nativead.NativeAd

interface NativeAdManager {
	/** The loader's state, checked by StateChecks.isReady. */
	val state: Any?

	/** The ads loaded so far. */
	val loadedAds: MutableList<NativeAd>

	/** The screen the ads are for. */
	fun host(): Any?
}
