package app.ads

import com.at.MainActivity

/** Interstitials between screens. */
object AdHelper {
	/** The interstitial source, once the ads have started; no ads SDK is served, so none here. */
	@JvmField var interstitials: InterstitialAdManager? = null

	/** Before [screen] opens: a ready interstitial shows (never for premium users). */
	@JvmStatic
	fun maybeShowAdForScreen(activity: MainActivity, screen: String) {
		val manager = interstitials ?: return
		manager.trigger = screen
		manager.show(activity)
	}
}
