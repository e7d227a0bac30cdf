package app.util6

import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import app.check.Validation
import app.draw.DrawScope
import app.draw.DrawStyle
import app.draw.DrawStyleDefaults
import app.draw.PathStyle
import app.geometry.Offset
import app.geometry.Size
import app.graphics.Brush
import app.graphics.Color
import app.graphics.ColorFilter
import app.graphics.Image
import app.graphics.LongFormat
import app.graphics.PaintSource
import app.graphics.Path
import app.input.EventPass
import app.input.PointerScope
import app.layout.NodeDrawScope
import app.result.ResultChecks
import app.scan.ScanState
import java.util.Date
import java.util.Locale

// String concatenation around an int
fun concatIntWithSeparator(a: Int, prefix: String, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(a).append(suffix)
}

// Checks the holder, then returns a fresh marker
fun checkedMarker(resultHolder: Any?): kotlin.jvm.internal.A_2 {
    // The check runs first, so if it throws, no marker is created.
    ResultChecks.check(resultHolder)
    return kotlin.jvm.internal.A_2(0)
}

// Five-int validation check
fun validateFiveInts(v1: Int, v2: Int, v3: Int, v4: Int, v5: Int) {
    Validation.check(v1)
    Validation.check(v2)
    Validation.check(v3)
    Validation.check(v4)
    Validation.check(v5)
}

// Appends the formatted long, then the text
fun appendLongAndText(level: Long, message: String, target: StringBuilder) {
    target.append(LongFormat.format(level)).append(message)
}

// Resets the state's controller, then seeks
fun resetAndSeek(state: ScanState, position: Long) {
    // The controller is reset before the seek, so the seek starts from the reset controller.
    state.controller().reset()
    state.seekTo(position)
}

// String concatenation of multiple strings
fun appendAllStrings(sb: StringBuilder, a: String, b: String, c: String, d: String) {
    sb.append(a).append(b).append(c).append(d)
}

// Packed size minus a packed offset
fun minusOffset(a: Long, b: Long): Long {
    // Each axis is handled on its own. For a 100x50 size and an offset of (10, 5), H receives 90
    // and 45, in width-then-height order.
    return com.bumptech.glide.d_2.H(
        Size.width(a) - Offset.x(b),
        Size.height(a) - Offset.y(b)
    )
}

// Waits for an event of the Main pass
suspend fun runMain(state: PointerScope): Any? {
    return state.awaitEvent(EventPass.Main)
}

// Combine flags with bit 0x80
fun combineFlags(a: Int, b: Int, c: Int, d: Int): Int {
    // The constant 128 is always set, so the result has bit 7 set even when all four inputs are
    // zero: (0, 0, 0, 0) gives 128. OR does not depend on order.
    return a or b or c or 128 or d
}

// Bit 4 of the mask selects the scope's center
fun drawWithDefaultOffset(draw: DrawScope, color: Long, alpha: Float, layoutSize: Long, mask: Int) {
    draw.drawCircle(color, if ((mask and 4) != 0) draw.center() else layoutSize, alpha)
}

// The mask bits pick default size, alpha and quality
fun drawWithDefaults(modifier: DrawScope, effect: Image, offset: Long, size: Long, alpha: Float, filter: ColorFilter?, quality: Int, mask: Int) {
    modifier.drawImage(
        effect,
        0L,
        offset,
        if ((mask and 0x10) != 0) offset else size,
        if ((mask and 0x20) != 0) 1.0f else alpha,
        filter,
        if ((mask and 0x200) != 0) 1 else quality
    )
}

// Draws a line with the shared stroke paint, resetting its stroke settings first
fun drawStrokeDefaults(draw: NodeDrawScope, brush: PaintSource, start: Long, end: Long, strokeWidth: Float, alpha: Float, mask: Int) {
    // Setting bit 0x40 forces full opacity and ignores alpha.
    val brushAlpha = if ((mask and 0x40) != 0) 1.0f else alpha
    val drawParams = draw.scope
    val canvas = drawParams.params.canvas
    // The stroke paint is created once and kept on the scope, and every later call reuses it. That
    // is why each stroke setting below is forced back to a fixed value, since the previous draw
    // may have changed it.
    val stroke = drawParams.strokePaint ?: Color.createPaint().also {
        it.setStyle(1)
        drawParams.strokePaint = it
    }
    // The resets below run after applyTo, so they override whatever applyTo leaves in the filter,
    // blend mode, width, miter, cap, join and bitmap filtering.
    brush.applyTo(brushAlpha, drawParams.context.size(), stroke)
    if (stroke.colorFilter != null) stroke.setColorFilter(null)
    if (!Color.blendModeEquals(stroke.blendMode, 3)) stroke.setBlendMode(3)
    val p = stroke.nativePaint as Paint
    // Each setter is called only when the current value differs, which avoids redundant writes on
    // the shared paint.
    if (p.strokeWidth != strokeWidth) {
        (stroke.nativePaint as Paint).strokeWidth = strokeWidth
    }
    if (p.strokeMiter != 4.0f) {
        (stroke.nativePaint as Paint).strokeMiter = 4.0f
    }
    if (!Color.strokeCapEquals(stroke.getStrokeCap(), 0)) stroke.setStrokeCap(0)
    if (!Color.strokeJoinEquals(stroke.getStrokeJoin(), 0)) stroke.setStrokeJoin(0)
    if (!Color.filterQualityEquals(if (p.isFilterBitmap) 1 else 0, 1)) {
        (stroke.nativePaint as Paint).isFilterBitmap = !Color.filterQualityEquals(1, 0)
    }
    canvas.drawLine(start, end, stroke)
}

// The mask bits pick default alpha, style and blend mode
fun drawWithDefaultStyle(modifier: DrawScope, path: Path, brush: Brush, alpha: Float, style: PathStyle, mask: Int) {
    modifier.drawPath(
        path,
        brush,
        if ((mask and 4) != 0) 1.0f else alpha,
        if ((mask and 8) != 0) DrawStyleDefaults.fill else style,
        if ((mask and 0x20) != 0) 3 else 0
    )
}

// The mask bits pick default offset, size, alpha, style and blend mode
fun drawOffsetDefaults(painter: NodeDrawScope, image: Brush, offset: Long, destSize: Long, alpha: Float, style: DrawStyle, mask: Int) {
    // The top-left is resolved first because bit 4 derives the size from it. With offset (10, 10)
    // in a 100x100 scope, the size becomes 90x90, so the rect still ends at the far edges.
    val topLeft = if ((mask and 2) != 0) 0L else offset
    painter.drawRect(
        image,
        topLeft,
        if ((mask and 4) != 0) minusOffset(painter.size(), topLeft) else destSize,
        if ((mask and 8) != 0) 1.0f else alpha,
        if ((mask and 0x10) != 0) DrawStyleDefaults.fill else style,
        if ((mask and 0x40) != 0) 3 else 5
    )
}

// The mask bits pick default size, alpha, filter and blend mode
fun drawPathDefaults(modifier: DrawScope, color: Long, size: Long, alpha: Float, filter: ColorFilter?, mask: Int) {
    modifier.drawRect(
        color,
        0L,
        if ((mask and 4) != 0) minusOffset(modifier.size(), 0L) else size,
        if ((mask and 8) != 0) 1.0f else alpha,
        if ((mask and 0x20) != 0) null else filter,
        if ((mask and 0x40) != 0) 3 else 0
    )
}

// The mask bits pick default offset, size and style
fun drawImageDefaults(painter: NodeDrawScope, image: Brush, offset: Long, size: Long, filterQuality: Long, style: DrawStyle, mask: Int) {
    // The top-left is resolved before the size for the same reason: with bit 4 set, the size is
    // the scope size minus this top-left.
    val topLeft = if ((mask and 2) != 0) 0L else offset
    painter.drawRoundRect(
        image,
        topLeft,
        if ((mask and 4) != 0) minusOffset(painter.size(), topLeft) else size,
        filterQuality,
        1f,
        if ((mask and 0x20) != 0) DrawStyleDefaults.fill else style
    )
}

// Bit 2 of the mask picks a zero top-left
fun drawRoundRectDefaults(draw: DrawScope, color: Long, topLeft: Long, size: Long, cornerRadius: Long, style: DrawStyle, mask: Int) {
    draw.drawRoundRect(color, if ((mask and 2) != 0) 0L else topLeft, size, cornerRadius, style)
}

// Bits 7 and 8
fun maskBlendBits(value: Int): Int {
    return value and 384
}

// Bit 6
fun maskFlagBit(value: Int): Int {
    return value and 64
}

// Low three bits equal 4, or 3 when the flag is set
fun isCompleteOrRepeat(value: Int, flag: Boolean): Boolean {
    // Only the low three bits count. For example, 12 (0b1100) masks to 4 and gives true, while 11
    // masks to 3 and gives true only when flag is set.
    val masked = value and 7
    return masked == 4 || flag && masked == 3
}

// 1..3 are not terminal, 4 and 5 are; any other value is rejected
fun isTerminalState(value: Int): Boolean {
    // Any value outside 1..5 throws NullPointerException instead of returning.
    return when (value) {
        1, 2, 3 -> false
        4, 5 -> true
        else -> throw NullPointerException()
    }
}

// Hash step for a float
fun hashFloatBits(value: Float, seed: Int, factor: Int): Int {
    // Int addition and multiplication wrap silently on overflow, which is acceptable for a hash.
    return (java.lang.Float.floatToIntBits(value) + seed) * factor
}

// Bundle with a single string extra
fun bundleOf(key: String, value: String): android.os.Bundle {
    val args = Bundle()
    args.putString(key, value)
    return args
}

// Nth element from the end
fun peekFromEnd(n: Int, list: ArrayList<*>): Any? {
    // n counts from 1, so n = 1 gives the last element. An n of 0, or one greater than the size,
    // throws IndexOutOfBoundsException.
    return list[list.size - n]
}

// Nth element from the end (List variant)
fun peekListFromEnd(n: Int, list: List<*>): Any? {
    return list[list.size - n]
}

// Current timestamp in milliseconds
fun nowMillis(): Long {
    return Date().time
}

// Concatenate strings around a long
fun concatLong(value: Long, prefix: String, suffix: String): String {
    return StringBuilder(prefix).append(value).append(suffix).toString()
}

// Concatenate a prefix and a Uri
fun concatUri(uri: Uri, prefix: String): String {
    return StringBuilder(prefix).append(uri).toString()
}

// Append Float then Char
fun appendFloatAndChar(sb: StringBuilder, f: Float, ch: Char): String {
    sb.append(f).append(ch)
    return sb.toString()
}

// Append Long then Char
fun appendLongAndChar(sb: StringBuilder, value: Long, ch: Char): String {
    sb.append(value).append(ch)
    return sb.toString()
}

// Append error message then toString
fun appendErrorMessage(error: Throwable, sb: StringBuilder): String {
    sb.append(error.message)
    return sb.toString()
}

// Lowercase with the given locale
fun toLowerWithLocale(locale: java.util.Locale, prefix: String, text: String, locale2: Locale, suffix: String): String {
    return text.lowercase(locale2)
}
