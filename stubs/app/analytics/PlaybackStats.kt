// Stand-in for a Media3 analytics listener's running counters (private inside the served Media3),
// behind the library kinds 5, 6 and 7 of the merged class app.util6.CallbackAdapter. No job of the
// app reaches it.
package app.analytics

import androidx.media3.common.PlaybackException

class PlaybackStats {
	@JvmField var playbackError: PlaybackException? = null
	@JvmField var droppedFrames: Int = 0
	@JvmField var skippedFrames: Int = 0
	@JvmField var lastLoadType: Int = 0
}
