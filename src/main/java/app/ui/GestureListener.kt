/*
 * Handles gestures for two kinds of target, chosen by mode. In mode 0, onDown claims every gesture
 * so the detector keeps tracking it. A fling that is mostly horizontal, longer than 500 px, faster
 * than 100 px/s and leftward calls the GestureTouchListener's showDialog. Any other mode treats
 * target as a WaveformView whose listener is a MediaEditActivity, and turns the fling's velocity
 * into a waveform scroll.
 */
package app.ui

import app.touch.GestureTouchListener
import com.at.components.cutter.MediaEditActivity
import com.at.components.cutter.WaveformView
import android.view.GestureDetector
import android.view.MotionEvent

class GestureListener(val target: Any, val mode: Int) : GestureDetector.SimpleOnGestureListener() {

    override fun onDown(event: MotionEvent): Boolean {
        return when (mode) {
            0 -> true
            else -> super.onDown(event)
        }
    }

    override fun onFling(event1: MotionEvent?, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return when (mode) {
            0 -> {
                val deltaY: Float
                val deltaX: Float
                try {
                    // A null first event counts as starting at 0, so the deltas become the end
                    // coordinates.
                    deltaY = event2.y - (event1?.y ?: 0f)
                    deltaX = event2.x - (event1?.x ?: 0f)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                }
                val listener = target as GestureTouchListener
                try {
                    when {
                        Math.abs(deltaX) > Math.abs(deltaY) -> {
                            if (Math.abs(deltaX) > 500 && Math.abs(velocityX) > 100) {
                                // A rightward fling is consumed without doing anything.
                                if (deltaX > 0) {
                                    return true
                                }
                                listener.showDialog()
                                return true
                            }
                            false
                        }
                        // Long, fast vertical flings are consumed without doing anything.
                        Math.abs(deltaY) > 500 && Math.abs(velocityY) > 100 -> true
                        else -> false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
            else -> {
                val listener = (target as WaveformView).listener
                if (listener != null) {
                    val activity = listener as MediaEditActivity
                    activity.scrolling = false
                    activity.scrollOrigin = activity.currentOffset
                    // Scrolling starts from the current offset, and the negated horizontal
                    // velocity becomes the scroll offset; for example velocityX -800 gives
                    // scrollOffset 800.
                    activity.scrollOffset = (-velocityX).toInt()
                    activity.refreshWaveform()
                }
                true
            }
        }
    }
}
