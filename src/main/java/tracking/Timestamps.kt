package tracking

/** When the user last touched the floating player, in ms of the wall clock. */
object Timestamps {
	@JvmField
	var lastEventTime = 0L
}
