// Stand-in for a library part known only by its use: a task whose scheduled step
// the library branch 21 of the merged class app.dispatch.TaskRunnable runs. No job of the app reaches it.
package runnables

interface DeferredCall {
	fun runScheduled()

	companion object {
		@JvmStatic
		fun runScheduled(task: DeferredCall) = task.runScheduled()
	}
}
