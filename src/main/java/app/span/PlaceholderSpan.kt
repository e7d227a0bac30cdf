/*
 * A ReplacementSpan that takes no width and draws nothing. While it is being measured, it copies
 * the paint's font metrics into the line metrics and makes the line at least as tall as the
 * placeholder height. getSize must run before getHeight, because it sets the laid-out flag that
 * getHeight checks.
 */
package app.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.text.style.ReplacementSpan
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class PlaceholderSpan : ReplacementSpan() {

    /**
     * Filled from the paint on each getSize call; reading it before the first call throws.
     */
    lateinit var fontMetrics: FontMetricsInt


    /**
     * Becomes true at the start of getSize; getHeight throws until then.
     */
    private var isLaidOut = false

    /** ceiled height in Px */
    private var mHeight = 0

    /** ceiled width in Px */
    private var width = 0


    /** ceiled height in Px */
    fun getHeight(): Int {
        if (!isLaidOut) throw IllegalStateException("PlaceholderSpan is not laid out yet.")
        return mHeight
    }

    /**
     * Draws nothing, so the span only reserves space in the line.
     */
    override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint) {
    }

    override fun getSize(paint: Paint,
                         text: CharSequence?,
                         start: Int,
                         end: Int,
                         fm: FontMetricsInt?): Int {
        // Set first so the getHeight calls further down do not throw.
        isLaidOut = true
        val font = paint.textSize
        fontMetrics = paint.fontMetricsInt
        // A descent that is not below the ascent is rejected; normally the ascent is negative and
        // the descent positive.
        if (fontMetrics.descent <= fontMetrics.ascent) {
            throw IllegalArgumentException("Invalid fontMetrics: line height can not be negative.")
        }

        // Both sizes are ceil(0) = 0, so the span adds no width. The ascent check below then never
        // raises the line: with ascent -20, the test -20 > 0 is false.
        width = ceil(0.0f).toInt()
        mHeight = ceil(0.0f).toInt()
        if (fm != null) {
            fm.ascent = fontMetrics.ascent
            fm.descent = fontMetrics.descent
            fm.leading = fontMetrics.leading

            // Make the line at least as tall as the placeholder.
            if (fm.ascent > -getHeight()) fm.ascent = -getHeight()

            // top and bottom are widened to cover the possibly adjusted ascent and descent.
            fm.top = min(fontMetrics.top, fm.ascent)
            fm.bottom = max(fontMetrics.bottom, fm.descent)
        }
        if (!isLaidOut) throw IllegalStateException("PlaceholderSpan is not laid out yet.")
        return width
    }
}
