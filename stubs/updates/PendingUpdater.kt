// Stand-in for a library part that is private or internal in the served library (a deferred update), behind the
// library branch 8 of the merged class app.runner.ActionRunnable. No job of the app reaches it.
package updates

interface PendingUpdater {
	var scheduled: Boolean
	fun performUpdate()
}
