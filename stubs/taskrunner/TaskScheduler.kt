// Stand-in for a library part that is private or internal in the served library: OkHttp's task runner (internal in
// OkHttp 5), behind the library branch 2 of the merged class app.runner.ActionRunnable. No job of
// the app reaches it.
package taskrunner

import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import java.util.logging.Logger

interface TaskScheduler {
	val lock: ReentrantLock
	val logger: Logger
	val backend: TaskBackend
	fun nextTask(): ScheduledTask?
	fun run(task: ScheduledTask)

	companion object {
		@JvmStatic
		fun runTask(scheduler: TaskScheduler, task: ScheduledTask) = scheduler.run(task)
	}
}

interface TaskBackend {
	val executor: Executor
}

interface ScheduledTask {
	val queue: Any?
}
