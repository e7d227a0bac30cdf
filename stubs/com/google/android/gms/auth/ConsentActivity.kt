// Stand-in for Google Play services' consent screen (play-services-auth is not served): it says
// Google sign-in is not available and finishes at once with RESULT_CANCELED and no token.
package com.google.android.gms.auth

import android.app.Activity
import android.os.Bundle
import android.widget.Toast

class ConsentActivity : Activity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Toast.makeText(this, com.at.R.string.google_sign_in_unavailable, Toast.LENGTH_LONG).show()
		setResult(RESULT_CANCELED)
		finish()
	}
}
