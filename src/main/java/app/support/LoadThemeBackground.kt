/*
 * Loads the custom theme image with Glide and darkens it with a black overlay. It blurs the image
 * when that option is on and crops it for tablet or phone. The result becomes the window
 * background on the main thread. Loading blocks the calling thread, so launchThemeBackground runs
 * it on the IO dispatcher.
 */
package app.support

import android.graphics.Color
import android.graphics.drawable.Drawable
import app.main.handlers.ArtworkDefaults
import app.main.handlers.CrashReporter
import com.at.MainActivity
import com.at.components.options.Options
import com.bumptech.glide.Glide
import com.google.android.gms.common.util.DeviceProperties
import jp.wasabeef.glide.transformations.BlurTransformation as Blur
import jp.wasabeef.glide.transformations.ColorFilterTransformation as ColorTint
import jp.wasabeef.glide.transformations.CropTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.bumptech.glide.load.resource.bitmap.CenterCrop as FullCrop

suspend fun loadThemeBackground(activity: MainActivity) {
  try {
    // Converts a 0–100 percentage to an alpha byte; for example, 50 gives rint(127.5) = 128, which
    // becomes "80" and the colour #80000000.
    val intOpacity = Math.rint(Options.customThemeTransparency * 255.0 / 100.0).toInt()
    // padStart keeps two hex digits, so an alpha of 5 becomes "05" rather than "5".
    val opacityColor = Color.parseColor("#${Integer.toHexString(intOpacity).padStart(2, '0')}000000")
    val opacityFilter = ColorTint(opacityColor)
    val point = getDisplaySize(activity, false)

    if (Options.customTheme.isNotEmpty()) {
      val requestManager = Glide.with(activity.applicationContext)
      // A theme image resource id wins unless it is -1; otherwise the customTheme option value is
      // loaded.
      val resource = ArtworkDefaults.themeImageResId.takeIf { it != -1 } ?: Options.customTheme
      val baseRequest = requestManager.load(resource)
      val deviceProperties = if (DeviceProperties.isTablet(activity)) {
        val displayMetrics = activity.resources.displayMetrics
        CropTransformation(displayMetrics.widthPixels, displayMetrics.heightPixels, CropTransformation.CropType.BOTTOM)
      } else {
        FullCrop()
      }
      val requestWithTransformation = if (Options.customThemeBlur != 0) {
        baseRequest.transform(Blur(40, 6), opacityFilter, deviceProperties)
      } else {
        baseRequest.transform(opacityFilter, deviceProperties)
      }
      // The smaller side is the width and the larger the height, so 1920x1080 requests 1080x1920
      // in either orientation.
      val target = requestWithTransformation.submit(minOf(point.y, point.x), maxOf(point.y, point.x))
      // Loads synchronously; get() blocks until the image is ready
      val drawable = target.get() as Drawable
      withContext(Dispatchers.Main) {
        applyWindowBackground(activity, drawable)
      }
    }
  } catch (throwable: Throwable) {
    // Any failure, including an interrupted get(), is reported and swallowed, leaving the
    // background unchanged.
    CrashReporter.recordException(throwable)
  }
}
