// Stand-in for a library part that is internal in the served library: WorkManager's binding of a constraint
// controller to its listener, behind the library branch 15 of the merged class app.dispatch.ActionRunnable.
// No job of the app reaches it.
package constraints

interface ListenerBinding {
	var currentValue: Any?
	val listener: Any?
	fun notifyListener(listener: Any?, state: Any?)
}
