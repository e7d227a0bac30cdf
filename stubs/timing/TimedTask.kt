// Stand-in for a library part known only by its use: a task whose scheduled step
// the library branch 13 of the merged class app.dispatch.TaskRunnable runs. No job of the app reaches it.
package timing

interface TimedTask {
	fun runScheduled()

	companion object {
		@JvmStatic
		fun runScheduled(task: TimedTask) = task.runScheduled()
	}
}
