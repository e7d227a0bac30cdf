// Stand-in for a library part that is private or internal in the served library (a completion callback), behind
// the library branch 4 of the merged class app.runner.ActionRunnable. No job of the app reaches it.
package completion

interface CompletionTask {
	fun onResult(value: Any?)
}
