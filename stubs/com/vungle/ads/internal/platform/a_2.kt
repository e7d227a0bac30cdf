// Stand-in for an internal step of the Vungle SDK (not served), called by the app-set-id branch of
// the merged class app.bridge.ActionAdapter, which nothing creates. No ad SDK runs here: the step keeps nothing.
package com.vungle.ads.internal.platform

import com.google.android.gms.appset.AppSetIdInfo

class a_2 {
	companion object {
		@JvmStatic
		fun b(platform: a_2, info: AppSetIdInfo) {}
	}
}
