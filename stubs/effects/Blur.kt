// Stand-in for glide-transformations' blur transformation (the library is not served): scales the
// image down by [sampling] and box-blurs it with [radius].
package effects

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class Blur(private val radius: Int, private val sampling: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = maxOf(1, toTransform.width / sampling)
        val height = maxOf(1, toTransform.height / sampling)
        val small = pool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(small)
        canvas.scale(1f / sampling, 1f / sampling)
        canvas.drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        val pixels = IntArray(width * height)
        small.getPixels(pixels, 0, width, 0, 0, width, height)
        boxBlur(pixels, width, height, radius)
        small.setPixels(pixels, 0, width, 0, 0, width, height)
        return small
    }

    /** One horizontal and one vertical running-average pass per channel. */
    private fun boxBlur(pixels: IntArray, width: Int, height: Int, r: Int) {
        val out = IntArray(pixels.size)
        pass(pixels, out, width, height, r, 1, width)
        pass(out, pixels, height, width, r, width, 1)
    }

    private fun pass(src: IntArray, dst: IntArray, len: Int, lines: Int, r: Int, step: Int, lineStep: Int) {
        for (line in 0 until lines) {
            val base = line * lineStep
            for (i in 0 until len) {
                var a = 0; var red = 0; var g = 0; var b = 0; var n = 0
                for (k in maxOf(0, i - r)..minOf(len - 1, i + r)) {
                    val p = src[base + k * step]
                    a += p ushr 24; red += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff; n++
                }
                dst[base + i * step] = ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("effects.Blur$radius.$sampling".toByteArray())
    }

    override fun equals(other: Any?) = other is Blur && other.radius == radius && other.sampling == sampling

    override fun hashCode() = "effects.Blur".hashCode() + radius * 1000 + sampling * 10
}
