// Stand-in for glide-transformations' crop transformation (the library is not served): scales
// the image to cover [width] x [height] and crops it there, keeping the top (mode 0), the centre
// (1) or the bottom (2).
package effects

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class ScreenCrop : BitmapTransformation() {
    @JvmField var width = 0
    @JvmField var height = 0
    @JvmField var mode = 1

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = if (width == 0) toTransform.width else width
        val h = if (height == 0) toTransform.height else height
        val result = pool.get(w, h, Bitmap.Config.ARGB_8888)
        val scale = maxOf(w.toFloat() / toTransform.width, h.toFloat() / toTransform.height)
        val scaledWidth = scale * toTransform.width
        val scaledHeight = scale * toTransform.height
        val left = (w - scaledWidth) / 2
        val top = when (mode) {
            0 -> 0f
            2 -> h - scaledHeight
            else -> (h - scaledHeight) / 2
        }
        Canvas(result).drawBitmap(toTransform, null, RectF(left, top, left + scaledWidth, top + scaledHeight), Paint(Paint.FILTER_BITMAP_FLAG))
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("effects.ScreenCrop$width.$height.$mode".toByteArray())
    }

    override fun equals(other: Any?) = other is ScreenCrop && other.width == width && other.height == height && other.mode == mode

    override fun hashCode() = "effects.ScreenCrop".hashCode() + width * 31 + height * 7 + mode
}
