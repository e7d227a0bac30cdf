// Stand-in for a library part that is private or internal in the served library: OkHttp's task logging (internal in
// OkHttp 5), behind the library branch 2 of the merged class app.runner.ActionRunnable.
package support

import java.util.logging.Logger
import taskrunner.ScheduledTask

object Helpers {
	@JvmStatic
	fun logTask(logger: Logger, task: ScheduledTask, queue: Any?, message: String) {
		logger.fine("$queue $message: $task")
	}

	/** [ns] as a short text in s, ms or µs. */
	@JvmStatic
	fun formatDuration(ns: Long): String = when {
		ns <= -999_500_000 || ns >= 999_500_000 -> "${(ns + 500_000_000) / 1_000_000_000} s "
		ns <= -999_500 || ns >= 999_500 -> "${(ns + 500_000) / 1_000_000} ms"
		else -> "${(ns + 500) / 1_000} µs"
	}
}
