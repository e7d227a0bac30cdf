// Stand-in for Google Play services auth's GoogleAuthUtil (play-services-auth is not served).
// Sign-in refuses: no token is ever given. As the real one does for an account that has not yet
// allowed the scope, it asks for the user's consent (UserRecoverableAuthException with the consent
// screen, ConsentActivity), and that screen refuses.
package com.google.android.gms.auth

import android.content.Context
import android.content.Intent

object GoogleAuthUtil {
	@JvmStatic
	fun getToken(context: Context, accountName: String, scope: String): String =
		throw UserRecoverableAuthException("Consent required", Intent(context, ConsentActivity::class.java))
}
