// Stand-in for Google Play services auth's GoogleAuthException (play-services-auth is not served).
package com.google.android.gms.auth

open class GoogleAuthException(message: String?) : Exception(message)
