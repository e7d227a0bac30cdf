/*
 * Routes gestures on a paywall image to the activity's selection and click handlers, with mode
 * choosing which image a press selects. A press-down sets firstImageSelected to false for mode 0
 * and to true for any other mode. It then refreshes the selection background and fires
 * onImageClick, and long press and double tap fire onImageClick again.
 */
package app.main.handlers

import android.view.GestureDetector
import android.view.MotionEvent
import com.at.PaywallActivity

class PaywallGestureListener(private val activity: PaywallActivity, private val mode: Int) : GestureDetector.SimpleOnGestureListener() {

    override fun onLongPress(event: MotionEvent) {
        when (this.mode) {
            0 -> {
                this.activity.onImageClick()

                super.onLongPress(event)
            }
            else -> {
                this.activity.onImageClick()

                super.onLongPress(event)
            }
        }
    }

    /**
     * Returning true claims the gesture so the detector keeps delivering later events, which means
     * one press can fire onImageClick from onDown and again from onLongPress or onDoubleTap.
     */
    override fun onDown(event: MotionEvent): Boolean {
        return when (this.mode) {
            0 -> {
                this.activity.firstImageSelected = false
                this.activity.updateSelectionBackground()
                this.activity.onImageClick()
                true
            }
            else -> {
                this.activity.firstImageSelected = true
                this.activity.updateSelectionBackground()
                this.activity.onImageClick()
                true
            }
        }
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        when (this.mode) {
            0 -> {
                this.activity.onImageClick()
                return true
            }
            else -> {
                this.activity.onImageClick()
                return true
            }
        }
    }

    /**
     * Consumes every event inside a double tap, in both modes.
     */
    override fun onDoubleTapEvent(event: MotionEvent): Boolean {
        return when (this.mode) {
            0 -> {
                true
            }
            else -> {
                true
            }
        }
    }
}
