// Stand-in for a library part that is private or internal in the served library: Compose's AndroidComposeView motion
// event resending (internal), behind the library branch 3 of the merged class
// app.runner.ActionRunnable and branches 3 and 4 of app.dispatch.TaskRunnable. No job of the app reaches it.
package compose

import android.view.MotionEvent

interface GestureView {
	val previousMotionEvent: MotionEvent?
	val lastEventTime: Long
	fun removeCallbacks(action: Runnable): Boolean
	fun sendSimulatedEvent(event: MotionEvent, action: Int, eventTime: Long, forceHover: Boolean)
	/** A hover exit waits to be sent (app.dispatch.TaskRunnable 3). */
	var hoverExitPending: Boolean
	fun sendMotionEvent(event: MotionEvent)
	/** Measures and lays out the pending nodes (app.dispatch.TaskRunnable 4). */
	fun measureAndLayout(sendPointerUpdate: Boolean)
}
