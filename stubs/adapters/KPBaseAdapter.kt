// Stand-in for a library part that is private or internal in the served library (an ad adapter's update), behind
// the library branch 25 of the merged class app.runner.ActionRunnable. No job of the app reaches it.
package adapters

interface KPBaseAdapter {
	fun update()
}
