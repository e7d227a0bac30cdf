// Stand-in for a library part that is private or internal in the served library: ViewDragHelper's drag state
// (package-private in androidx.customview), behind the library branch 5 of the merged class
// app.runner.ActionRunnable. No job of the app reaches it.
package dragging

interface DragHelper {
	fun setDragState(state: Int)
}
