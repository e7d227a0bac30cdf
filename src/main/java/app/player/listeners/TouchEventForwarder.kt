package app.player.listeners

import android.view.MotionEvent
import com.at.BaseApplication

/**
 * One touch on the player overlay, copied into plain values, replayed on the main screen at the
 * same screen point, so the views under the overlay take the gesture (TouchDragListener posts it;
 * [direction] 0 undecided, 1 vertical, 2 horizontal).
 */
class TouchEventForwarder(
    val direction: Int,
    val downTime: Long,
    val eventTime: Long,
    val action: Int,
    val x: Float,
    val y: Float,
    val metaState: Int,
) : Runnable {
    override fun run() {
        val activity = BaseApplication.mainActivity ?: return
        val event = MotionEvent.obtain(downTime, eventTime, action, x, y, metaState)
        activity.dispatchTouchEvent(event)
        event.recycle()
    }
}
