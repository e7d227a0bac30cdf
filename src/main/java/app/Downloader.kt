package app

/**
 * The state of the track downloads as the settings screen reads it. [running] is set while a
 * download runs; [stop] asks the running one to end (it stops at its next chunk).
 */
object Downloader {
	@JvmField @Volatile var running = false
	@JvmField @Volatile var stopRequested = false

	@JvmStatic
	fun stop() {
		if (running) stopRequested = true
	}
}
