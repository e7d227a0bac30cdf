// Stand-in for a library part that is internal in the served library: WorkManager's constraint tracker's
// current state, behind the library branch 15 of the merged class app.dispatch.ActionRunnable.
// No job of the app reaches it.
package trackers

interface StateTracker {
	val currentState: Any?
}
