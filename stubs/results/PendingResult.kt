// Stand-in for a library part that is private or internal in the served library (a pending-result callback), behind
// the library branch 0 of the merged class app.runner.ActionRunnable. No job of the app reaches it.
package results

interface PendingResult {
	fun onResult(value: Any?)
}
