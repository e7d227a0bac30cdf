// Stand-in for Google's User Messaging Platform (UMP consent is not served): the consent state.
// No consent is ever gathered here, so ads may not be requested.
package com.google.android.ump

import android.content.Context

interface ConsentInformation {
	fun canRequestAds(): Boolean

	/** Told when the consent state can't be updated; no update runs here. */
	fun interface OnConsentInfoUpdateFailureListener {
		fun onConsentInfoUpdateFailure(formError: FormError)
	}
}

object UserMessagingPlatform {
	@JvmStatic
	fun getConsentInformation(context: Context): ConsentInformation = object : ConsentInformation {
		override fun canRequestAds(): Boolean = false
	}
}
