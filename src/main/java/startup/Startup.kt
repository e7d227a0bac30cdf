package startup

import stats.SessionTimes

/**
 * The same two start-up times as [SessionTimes] under the name BaseApplication.awaitStartup reads:
 * [lastStartMs] is when the player service went to the foreground (-1 while there is no service:
 * PlayerService sets and clears it), [pendingDelayMs] its end time (-1 for none).
 */
object Startup {
	@JvmStatic
	var lastStartMs: Long
		get() = SessionTimes.startedAt
		set(value) { SessionTimes.startedAt = value }
	@JvmStatic
	var pendingDelayMs: Long
		get() = SessionTimes.endedAt
		set(value) { SessionTimes.endedAt = value }
}
