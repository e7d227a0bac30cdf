// Stand-in for the app's Apple Music sign-in screen, which runs the Apple MusicKit sign-in SDK
// (not served here). Sign-in refuses: the screen finishes at once with RESULT_CANCELED and no token.
package com.at.apple

import android.app.Activity
import android.os.Bundle

class AppleMusicAuthActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
