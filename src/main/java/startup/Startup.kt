package startup

/**
 * Start-up timing read by BaseApplication.awaitStartup: a [lastStartMs] of -1 means no start is
 * pending; otherwise [pendingDelayMs] is the delay still to apply (-1 for none).
 */
object Startup {
	@JvmStatic
	var lastStartMs = -1L
	@JvmStatic
	var pendingDelayMs = -1L
}
