// Stand-in for a library part known only by its use: a task whose scheduled step
// the library branch 12 of the merged class app.dispatch.TaskRunnable runs. No job of the app reaches it.
package scheduling

interface DelayedTask {
	fun runScheduled()

	companion object {
		@JvmStatic
		fun runScheduled(task: DelayedTask) = task.runScheduled()
	}
}
