/*
 * Forwards every touch event to the gesture detector and returns its result, so the view consumes
 * an event only when the detector handles it; both mode branches behave the same.
 */
package app.main.handlers

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class TouchDetectorListener(private val detector: GestureDetector, private val mode: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        return when (this.mode) {
            0 -> {
                this.detector.onTouchEvent(event)
            }
            else -> {
                this.detector.onTouchEvent(event)
            }
        }
    }
}
