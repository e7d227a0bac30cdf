// Stand-in for Unity Ads' implementation (not served), whose internal step is run by the last branch of
// app.dispatch.ActionRunnable. No ad SDK runs here: the step does nothing.
package com.unity3d.services.ads

import com.unity3d.ads.IUnityAdsLoadListener

object UnityAdsImplementation {
	@JvmStatic
	fun a(listener: IUnityAdsLoadListener?, placementId: String?) {}
}
