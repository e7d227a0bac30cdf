// Stand-in for Google Play services auth's UserRecoverableAuthException (play-services-auth is not
// served): the error that carries the screen where the user could fix sign-in.
package com.google.android.gms.auth

import android.content.Intent

open class UserRecoverableAuthException(message: String?, val intent: Intent?) : GoogleAuthException(message)
