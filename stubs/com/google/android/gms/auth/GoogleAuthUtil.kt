// Stand-in for Google Play services auth's GoogleAuthUtil (play-services-auth is not served).
// Sign-in refuses: no token is ever given, every request ends in GoogleAuthException.
package com.google.android.gms.auth

import android.content.Context

object GoogleAuthUtil {
	@JvmStatic
	fun getToken(context: Context, accountName: String, scope: String): String =
		throw GoogleAuthException("Google sign-in is not available in this build")
}
