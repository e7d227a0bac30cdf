package com.at.components.cutter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import app.ui.GestureListener

/**
 * The cutter's waveform: one column per 1024-sample frame, as high as the frame's gain, the
 * selection drawn brighter, scrolled by [offset] px. A drag scrolls it, a fling hands on to
 * GestureListener (mode 1), a tap tells the screen where ([MediaEditActivity.onWaveformTap]).
 */
class WaveformView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /** The screen that owns the waveform. */
    var listener: MediaEditActivity? = null

    /** Each frame's gain (SoundFileData.frameGains). */
    var gains: IntArray = IntArray(0)

    /** The first frame shown at the left edge. */
    var offset = 0

    /** The selection's first and past-the-end frames. */
    var selectionStart = 0
    var selectionEnd = 0

    private val detector = GestureDetector(context, GestureListener(this, 1))
    private val paint = Paint()
    private var downX = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val screen = listener ?: return false
        detector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                screen.scrolling = true
                screen.scrollOrigin = screen.currentOffset
            }
            MotionEvent.ACTION_MOVE -> if (screen.scrolling) {
                screen.currentOffset = screen.scrollOrigin + (downX - event.x).toInt()
                screen.refreshWaveform()
            }
            MotionEvent.ACTION_UP -> if (screen.scrolling) {
                screen.scrolling = false
                if (Math.abs(event.x - downX) < ViewConfiguration.get(context).scaledTouchSlop) {
                    screen.onWaveformTap(offset + event.x.toInt())
                }
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val top = (gains.maxOrNull() ?: 0).coerceAtLeast(1)
        val middle = height / 2f
        for (x in 0 until width) {
            val frame = x + offset
            if (frame >= gains.size) break
            paint.color = if (frame in selectionStart until selectionEnd) Color.WHITE else Color.GRAY
            val half = gains[frame] * middle / top
            canvas.drawLine(x.toFloat(), middle - half, x.toFloat(), middle + half, paint)
        }
    }
}
