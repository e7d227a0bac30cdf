package state

object PlayState {
	/** True while the service is playing. */
	@JvmField var active = false
}
