// Stand-in for a library part that is private or internal in the served library (a loader's release), behind the
// last branch of the merged class app.runner.ActionRunnable. No job of the app reaches it.
package loading

interface Loader {
	fun onLoaderReleased()
}
