/*
 * Rebuilds and trims its path lazily at draw time. needsRebuild regenerates originalPath from the
 * nodes in data and then re-trims it, while pathDirty only recomputes the trimmed copy. Both flags
 * are cleared after each render. The Stroke style is cached in cachedPaint, so changes to the
 * stroke settings take effect only once needsPaint is set.
 */
package app.path

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.toPath

/**
 * Draws a vector path with an optional fill and stroke, trimmed to a
 * segment of its length when a trim range is set.
 */
internal class TrimPathContent : Content {

    private val originalPath = Path()
    /**
     * Points at originalPath itself while no trimming applies, so the full path is drawn without a
     * copy.
     */
    private var trimmedPath: Path = originalPath
    /**
     * Created only on the first trimmed update, and without locking, so it is meant for use from
     * one thread.
     */
    private val measureLazy = lazy(LazyThreadSafetyMode.NONE) { PathMeasure() }

    var fill: Brush? = null
    var strokeWidth: Float = 0f
    var stroke: Brush? = null


    internal constructor()

    var fillAlpha: Float = 1f
    var strokeAlpha: Float = 1f
    var trimStart: Float = 0f
    var trimEnd: Float = 1f
    var trimOffset: Float = 0f
    var data: List<PathNode> = emptyList()

    var capType = StrokeCap.Butt
    var joinType = StrokeJoin.Miter
    var miterLimit = 4f
    var needsRebuild = true
    var pathDirty = false
    var cachedPaint: Stroke? = null
    var needsPaint = true

    override fun renderToDrawScope(scope: DrawScope) {
        when {
            needsRebuild -> {
                data.toPath(originalPath)
                updateTrimmedPath()
            }
            pathDirty -> {
                updateTrimmedPath()
            }
        }
        needsRebuild = false
        pathDirty = false

        fill?.let { brush ->
            scope.drawPath(trimmedPath, brush, alpha = fillAlpha)
        }

        stroke?.let { brush ->
            val strokeStyle = cachedPaint.let { paint ->
                if (needsPaint || paint == null) {
                    Stroke(
                        width = strokeWidth,
                        miter = miterLimit,
                        cap = capType,
                        join = joinType
                    ).also { cachedPaint = it }
                        .also { needsPaint = false }
                } else paint
            }
            scope.drawPath(
                path = trimmedPath,
                brush = brush,
                alpha = strokeAlpha,
                style = strokeStyle
            )
        }
    }

    private fun updateTrimmedPath() {
        if (trimStart == 0f && trimEnd == 1f) {
            trimmedPath = originalPath
            return
        }

        // A fresh Path is needed while trimmedPath still points at originalPath, because rewinding
        // it would erase the source geometry.
        trimmedPath = when (trimmedPath) {
            originalPath -> Path()
            else -> trimmedPath.apply {
                // Rewinding resets the fill type, so it is restored afterwards
                val type = fillType
                rewind()
                fillType = type
            }
        }

        val measure = measureLazy.value.apply {
            setPath(originalPath, false)
        }
        val pathLength = measure.length

        // Offsets wrap past the end of the path. Example with length 100, trimStart 0.2, trimEnd
        // 0.9 and trimOffset 0.3: start becomes 0.5 and end becomes 1.2 % 1 = 0.2, so the pieces
        // drawn are 50 to 100 and 0 to 20.
        val effectiveStart = (trimStart + trimOffset) % 1f
        val effectiveEnd = (trimEnd + trimOffset) % 1f

        val startDistance = effectiveStart * pathLength
        val endDistance = effectiveEnd * pathLength

        // Each segment starts with a moveTo, so the two wrapped pieces are not joined by a line.
        // With trimEnd 1 and no offset, the end wraps to 0 and this branch draws from the start
        // point to the end of the path.
        if (startDistance > endDistance) {
            measure.getSegment(
                startDistance, pathLength,
                trimmedPath, startWithMoveTo = true
            )
            measure.getSegment(
                0f, endDistance,
                trimmedPath, startWithMoveTo = true
            )
        } else {
            measure.getSegment(
                startDistance, endDistance,
                trimmedPath, startWithMoveTo = true
            )
        }
    }

    override fun toString(): String = originalPath.toString()
}
