// Stand-in for the music recognition SDK's capture loop (ShazamKit is not served), behind
// branch 27 of the merged class app.runner.ActionRunnable: it reads audio chunks and feeds the
// signature recorder. No job of the app reaches it.
package polling

interface PollingState {
	val lock: Any
	val reader: Any
	val running: Any
	val recorder: Any
}
