// Stand-in for the app's Apple Music sign-in screen, which runs the Apple MusicKit sign-in SDK
// (not served here). Sign-in refuses: the screen says so and finishes at once with RESULT_CANCELED and no token.
package com.at.apple

import android.app.Activity
import android.os.Bundle

class AppleMusicAuthActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        android.widget.Toast.makeText(this, com.at.R.string.apple_music_sign_in_unavailable, android.widget.Toast.LENGTH_LONG).show()
        setResult(RESULT_CANCELED)
        finish()
    }
}
