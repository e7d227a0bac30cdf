/*
 * Points the custom theme option at a local JPEG copy of a remote image, persisting the options
 * asynchronously afterwards. The download and write happen only when the file is missing; an
 * existing file is reused as is.
 */
package app.theme

import android.graphics.Bitmap
import com.at.components.options.Options
import com.at.ui.themes.ThemeFragment
import com.at.ui.themes.ThemesActivity
import com.bumptech.glide.Glide
import app.main.handlers.CrashReporter
import app.home.SliderAdapter
import app.storage.OptionsStore
import java.io.File
import java.io.FileOutputStream

/**
 * Downloads the image into [file] unless it is already there, then stores its path as the custom theme.
 */
class CustomThemeSaver(
    val file: File,
    val fragment: ThemeFragment,
    val imageUrl: String,
    val themeHolder: SliderAdapter
) {
    fun save() {
        val activity = themeHolder.activity as ThemesActivity
        if (!file.exists()) {
            try {
                // Glide's get() blocks until the bitmap is loaded and throws if called on the main
                // thread, so save must run on a background thread. Load failures end in the outer
                // catch.
                val bitmap = Glide.with(fragment).asBitmap()
                    .load(imageUrl)
                    .submit()
                    .get()
                if (bitmap == null) return
                try {
                    val written = FileOutputStream(file).use { out ->
                        bitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            100,
                            out
                        )
                    }
                    // compress returns false when encoding fails; deleting the file makes the next
                    // save download again instead of taking the existing-file branch.
                    if (!written) {
                        file.delete()
                        return
                    }
                    Options.customTheme = file.absolutePath
                    OptionsStore.writeOptionsFileAsync(activity)
                } catch (ex: Exception) {
                    // Removing the partly written file keeps it from later being reused as an
                    // existing theme.
                    file.delete()
                    CrashReporter.recordException(ex)
                }
            } catch (ex: Throwable) {
                CrashReporter.recordException(ex)
            }
        } else {
            Options.customTheme = file.absolutePath
            OptionsStore.writeOptionsFileAsync(activity)
        }
    }
}
