// Stand-in for Google's User Messaging Platform (UMP consent is not served): the consent state.
// No consent is ever gathered here, so ads may not be requested.
package com.google.android.ump

import android.content.Context

interface ConsentInformation {
	fun canRequestAds(): Boolean
}

object UserMessagingPlatform {
	@JvmStatic
	fun getConsentInformation(context: Context): ConsentInformation = object : ConsentInformation {
		override fun canRequestAds(): Boolean = false
	}
}
