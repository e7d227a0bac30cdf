// Stand-in for a library part known only by its use: a holder of one pending step,
// run once by the library branch 20 of the merged class app.dispatch.TaskRunnable. No job of the app reaches it.
package runnables

interface PendingRunnableHolder {
	var pending: Runnable?
}
