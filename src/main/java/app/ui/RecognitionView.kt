package app.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.animation.LinearInterpolator

/** The listening visualizer of the recognition screen: rings that grow from the centre while listening. */
class RecognitionView(context: Context) : View(context) {
    /** Set when listening ends; the rings are no longer drawn. */
    var stopped = false

    var animator: ValueAnimator? = null

    private var phase = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 6f; color = 0xFF2196F3.toInt() }

    /** Shown: the rings' animation runs (start) until the view leaves the screen. */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        start()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    /** Starts (again) the rings' animation. */
    fun start() {
        stopped = false
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { phase = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (stopped) return
        val max = minOf(width, height) / 2f
        for (ring in 0 until 3) {
            val fraction = (phase + ring / 3f) % 1f
            paint.alpha = (255 * (1 - fraction)).toInt()
            canvas.drawCircle(width / 2f, height / 2f, max * fraction, paint)
        }
    }
}
