// Stand-in for the AppLovin SDK (not served): the SDK instance and its settings. Loads no ads.
package com.applovin.sdk

import android.content.Context

class AppLovinSdkSettings {
	private var creativeDebugger = false

	fun setCreativeDebuggerEnabled(enabled: Boolean) {
		creativeDebugger = enabled
	}
}

class AppLovinSdk private constructor() {
	val settings = AppLovinSdkSettings()

	companion object {
		private val instance = AppLovinSdk()

		@JvmStatic
		fun getInstance(context: Context): AppLovinSdk = instance
	}
}
