// Stand-in for a library part that is private or internal in the served library: AndroidX AutoScrollHelper's state
// (androidx.core.widget, private fields), behind the library branch 1 of the merged class
// app.runner.ActionRunnable. No job of the app reaches it.
package autoscroll

import android.view.View
import android.widget.ListView

interface ListScrollHelper {
	var animating: Boolean
	var needsReset: Boolean
	var needsCancel: Boolean
	val scroller: ScrollRamp
	val targetView: View
	val listView: ListView
	fun shouldAnimate(): Boolean
}

/** AutoScrollHelper's clamped scroller. */
interface ScrollRamp {
	var startTime: Long
	var stopTime: Long
	var deltaTime: Long
	var stopValue: Float
	val rampDownDuration: Int
	val targetVelocityY: Float
	fun getValueAt(currentTime: Long): Float
}
