package app.ads

import app.playlist2.ConfirmAction
import com.at.MainActivity
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener

/** Unity Ads initialised: runs [onInitialized], which goes on with the load. */
class UnityInitListener(private val onInitialized: ConfirmAction) : IUnityAdsInitializationListener {
    override fun onInitializationComplete() {
        onInitialized.invoke()
    }

    override fun onInitializationFailed(message: String) {}
}

/** A Unity interstitial load for [manager]: a loaded ad is marked and announced, a failure moves the waterfall on. */
class PageChangeListener(private val manager: InterstitialAdManager, private val activity: MainActivity) : IUnityAdsLoadListener {
    override fun onUnityAdsAdLoaded(placementId: String) {
        manager.unityState?.loaded = true
        manager.onLoaded.invoke()
    }

    override fun onUnityAdsFailedToLoad(placementId: String, message: String) {
        InterstitialAdManager.logFailure(manager, activity, "unity", message)
    }
}

/** A Unity interstitial shown for [manager]: the ad is used up once it ends or fails. */
class StreamUtils(private val manager: InterstitialAdManager, private val activity: MainActivity) : IUnityAdsShowListener {
    override fun onUnityAdsShowStart(placementId: String) {}

    override fun onUnityAdsShowClick(placementId: String) {
        InterstitialAdManager.logClick(manager, "unity")
    }

    override fun onUnityAdsShowComplete(placementId: String) {
        manager.unityState?.loaded = false
        InterstitialAdManager.onDismissed(manager)
    }

    override fun onUnityAdsShowFailure(placementId: String, message: String) {
        manager.unityState?.loaded = false
        InterstitialAdManager.logFailure(manager, activity, "unity", message)
    }
}
