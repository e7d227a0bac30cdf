// Stand-in for Unity Ads (not served): the SDK never initialises, so no ad loads or shows and
// no listener is called.
package com.unity3d.ads

import android.app.Activity
import android.content.Context

object UnityAds {
	@JvmStatic
	fun isInitialized(): Boolean = false

	@JvmStatic
	fun initialize(context: Context, gameId: String, testMode: Boolean, listener: IUnityAdsInitializationListener?) {}

	@JvmStatic
	fun load(placementId: String, listener: IUnityAdsLoadListener?) {}

	@JvmStatic
	fun show(activity: Activity, placementId: String, options: UnityAdsShowOptions, listener: IUnityAdsShowListener?) {}
}

class UnityAdsShowOptions

interface IUnityAdsInitializationListener {
	fun onInitializationComplete()
	fun onInitializationFailed(message: String)
}

interface IUnityAdsLoadListener {
	fun onUnityAdsAdLoaded(placementId: String)
	fun onUnityAdsFailedToLoad(placementId: String, message: String)
}

interface IUnityAdsShowListener {
	fun onUnityAdsShowStart(placementId: String)
	fun onUnityAdsShowClick(placementId: String)
	fun onUnityAdsShowComplete(placementId: String)
	fun onUnityAdsShowFailure(placementId: String, message: String)
}
