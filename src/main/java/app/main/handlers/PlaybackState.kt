package app.main.handlers

/** Whether the player's controls are locked, which keeps the bottom bar as it is (LayoutChangeListener); nothing locks them. */
object PlaybackState {
	@JvmField var locked = false
}
