package app.state

/** Flags kept for this run of the app only. */
object SessionFlags {
	/** A shuffled start is under way; a tap on a list track with shuffle off clears it. */
	@JvmField var enabled: Boolean = false
}
