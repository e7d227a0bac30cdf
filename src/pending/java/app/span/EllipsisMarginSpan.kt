/*
 * A leading margin span that adds no margin. When the layout's last line is ellipsized, it shifts
 * the canvas horizontally by the sum of the left and right ellipsis offsets from AppUtils.
 */
package app.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import app.util4.AppUtils

class EllipsisMarginSpan : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int = 0

    override fun drawLeadingMargin(c: Canvas?,
                                   p: Paint?,
                                   x: Int,
                                   dir: Int,
                                   top: Int,
                                   baseline: Int,
                                   bottom: Int,
                                   text: CharSequence?,
                                   start: Int,
                                   end: Int,
                                   first: Boolean,
                                   l: Layout?) {
        // Without a layout or a paint there is nothing to measure, so nothing is shifted.
        if (l == null || p == null) return
        val line = l.getLineForOffset(start)
        // Only the last line, and only when it has ellipsized characters, is adjusted; earlier
        // lines are drawn unchanged.
        if (line == l.lineCount - 1 && l.getEllipsisCount(line) > 0) {
            val left = AppUtils.ellipsisLeftOffset(l, line, p)
            val right = AppUtils.ellipsisRightOffset(l, line, p)
            val down = left + right
            // translate shifts all later drawing on this canvas until it is restored; a zero sum
            // skips the call.
            if (down != 0.0f) c!!.translate(down, 0f)
        }
    }
}
