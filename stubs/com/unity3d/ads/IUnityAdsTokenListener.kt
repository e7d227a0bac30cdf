// Stand-in for Unity Ads' token listener (not served): the SDK never initialises, so no token comes.
package com.unity3d.ads

interface IUnityAdsTokenListener {
	fun onUnityAdsTokenReady(token: String?)
}
