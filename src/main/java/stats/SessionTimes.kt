package stats

object SessionTimes {
	/** When the service went to the foreground, or -1. */
	@JvmField var startedAt = -1L
	@JvmField var endedAt = -1L
}
