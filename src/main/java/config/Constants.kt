package config

object Constants {
	/** How often a track list releases the native ads of its visible ad rows, in ms. */
	const val adCleanupDelay = 5000L
}
