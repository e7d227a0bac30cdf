/*
 * Converts packed colors from the source RGB space to the target one. Each channel is linearized
 * with the source eotf, multiplied by one precomputed 3x3 matrix, then re-encoded with the target
 * oetf and packed with the original alpha in the target space. The matrix is built once at
 * construction from the two white points, and chromatic adaptation to D50 is applied only on the
 * side whose white point is not D50.
 */
package color

import graphics.alpha
import graphics.blue
import graphics.colorOf
import graphics.green
import graphics.red

/**
 * Transform between two RGB color spaces. When their white points differ,
 * each one that is not D50 is adapted to D50.
 */
class ColorAdaptTransform(
    val source: RgbColorSpace,
    val target: RgbColorSpace,
) : ColorTransformBase(target, source, target, null) {

    /**
     * A combined transform matrix:
     *
     * M = dst2XYZ x adaptXYZ x src2XYZ
     */
    private val transformMatrix: FloatArray = run {
        val dstWP = target.whitePoint
        val srcWP = source.whitePoint
        when {
            // Equal white points need no adaptation, so linear source RGB passes through XYZ
            // straight into target RGB.
            whitePointsEqual(srcWP, dstWP) -> multiply(target.fromXyz, source.toXyz)

            // Neither side is D50. Source XYZ is adapted from its white point to D50, then the
            // inverse of the target's own D50-adapted toXyz matrix maps the result back to target
            // RGB.
            !whitePointsEqual(srcWP, D50) && !whitePointsEqual(dstWP, D50) -> multiply(
                invert(
                    multiply(
                        adaptMatrix(
                            ChatMessage.standard.matrix,
                            target.whitePoint.toXyz(),
                            D50Xyz.copyOf(3)
                        ),
                        target.toXyz
                    )
                ),
                multiply(
                    adaptMatrix(ChatMessage.standard.matrix, srcWP.toXyz(), D50Xyz.copyOf(3)),
                    source.toXyz
                )
            )

            // Only the target is off D50, so source XYZ is used unadapted and only the target side
            // is inverted through its adapted matrix.
            !whitePointsEqual(dstWP, D50) -> multiply(
                invert(
                    multiply(
                        adaptMatrix(
                            ChatMessage.standard.matrix,
                            target.whitePoint.toXyz(),
                            D50Xyz.copyOf(3)
                        ),
                        target.toXyz
                    )
                ), source.toXyz
            )

            // Only the source is off D50, so its XYZ is adapted to D50 before target.fromXyz.
            !whitePointsEqual(srcWP, D50) -> multiply(
                target.fromXyz,
                multiply(
                    adaptMatrix(ChatMessage.standard.matrix, srcWP.toXyz(), D50Xyz.copyOf(3)),
                    source.toXyz
                )
            )

            else -> multiply(target.fromXyz, source.toXyz)
        }
    }

    override fun transform(color: Long): Long {
        val red = red(color)
        val green = green(color)
        val blue = blue(color)
        // Alpha bypasses the transfer functions and the matrix and is repacked unchanged.
        val alpha = alpha(color)
        val f = source.eotf
        var r = f.evaluate(red.toDouble()).toFloat()
        var g = f.evaluate(green.toDouble()).toFloat()
        var b = f.evaluate(blue.toDouble()).toFloat()

        val transform = transformMatrix
        // The matrix is stored column-major as [row + 3 * column], so each output reads indexes a
        // row apart by three. A matrix with 1 at indexes 0, 4 and 8 and 0 elsewhere leaves r, g
        // and b unchanged.
        val dstR = transform[0] * r + transform[3] * g + transform[6] * b
        val dstG = transform[1] * r + transform[4] * g + transform[7] * b
        val dstB = transform[2] * r + transform[5] * g + transform[8] * b

        val p = target.oetf
        return colorOf(
            p.evaluate(dstR.toDouble()).toFloat(),
            p.evaluate(dstG.toDouble()).toFloat(),
            p.evaluate(dstB.toDouble()).toFloat(),
            alpha,
            target
        )
    }
}
