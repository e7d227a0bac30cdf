// Stand-in for a library part that is private or internal in the served library: Compose's AndroidComposeView motion
// event resending (internal), behind the library branch 3 of the merged class
// app.runner.ActionRunnable. No job of the app reaches it.
package compose

import android.view.MotionEvent

interface GestureView {
	val previousMotionEvent: MotionEvent?
	val lastEventTime: Long
	fun removeCallbacks(action: Runnable): Boolean
	fun sendSimulatedEvent(event: MotionEvent, action: Int, eventTime: Long, forceHover: Boolean)
}
