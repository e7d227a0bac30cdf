// Stand-in for a library part known only by its use: an action counting its posted,
// not yet run steps, behind branch 1 of the merged class app.dispatch.TaskRunnable. No job of the app reaches it.
package artwork

interface ArtworkAction {
	var pendingCount: Int
}
