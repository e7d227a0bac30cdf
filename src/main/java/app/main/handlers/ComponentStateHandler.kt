package app.main.handlers

/** State of the playing track that the periodic jobs share. */
object ComponentStateHandler {
	/** The current track's duration in ms, as the player last gave it; 0 while unknown. */
	@Volatile
	var duration = 0L
}
