// Stand-in for a library part known only by its use: a task whose scheduled step
// the library branch 9 of the merged class app.dispatch.TaskRunnable runs. No job of the app reaches it.
package parsing

interface JsonParser {
	fun runScheduled()

	companion object {
		@JvmStatic
		fun runScheduled(task: JsonParser) = task.runScheduled()
	}
}
