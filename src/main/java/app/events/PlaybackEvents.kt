package app.events

import app.main.handlers.PlaybackQueue

object PlaybackEvents {
	/** The user asked to play: a restored queue resumes playing. */
	@JvmStatic
	fun onPlayRequested() {
		PlaybackQueue.wasPlaying = true
	}
}
