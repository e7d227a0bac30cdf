package app.player.listeners

object TrackViewHolder {
	/** Leaves the exit control out of the media session. */
	@JvmField var hideExitAction = false
}
