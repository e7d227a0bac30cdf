// Stand-in for a library part that is private in the served library: Material's bottom sheet drag
// handle state, behind the click branch of the merged class app.bridge.ActionAdapter, which nothing
// creates for it. No job of the app reaches it.
package dragging

import com.google.android.material.bottomsheet.BottomSheetBehavior

interface DragHandle {
	/** The sheet's behavior. */
	val a: BottomSheetBehavior<*>

	/** Whether a click expands or collapses the sheet. */
	val c: Boolean

	/** Whether the sheet was collapsed before it last expanded. */
	val d: Boolean
}
