// Stand-in for the AppLovin SDK's full-screen ad activity (not served), whose internal steps are run by
// app.dispatch.TaskRunnable 25 and app.dispatch.ActionRunnable 19. No ad SDK runs here: the steps do nothing.
package com.applovin.adview

import android.app.Activity

class AppLovinFullscreenActivity : Activity() {
	companion object {
		@JvmStatic
		fun a(activity: AppLovinFullscreenActivity?) {}

		@JvmStatic
		fun b(activity: AppLovinFullscreenActivity?, delayMillis: Long?) {}
	}
}
