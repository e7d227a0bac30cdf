// Interim stand-in for the app's merged runnable com.applovin.impl.sdk.u_2 (missing from the
// first commit; its kinds are posted by the database, the playlist generator and the UI helpers).
// Kind 19 hands the saved queue that AtDatabaseHelper.onOpen loaded to the playback queue,
// app.main.handlers.PlaybackQueue, which is not in the build yet; until then it does nothing.
// Replace with the real class when the playback queue is brought in.
package com.applovin.impl.sdk

class u_2(private val target: Any?, private val kind: Int) : Runnable {
    override fun run() {
    }
}
