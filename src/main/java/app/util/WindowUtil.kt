package app.util

import android.view.WindowManager
import com.at.MainActivity

object WindowUtil {
    /**
     * Gives the main window back its own look once the full-screen overlay is gone: the brightness
     * the overlay dimmed (MainActivityRunnable's dimming case) goes back to the system's, and the
     * toolbar and tabs take the theme colours again.
     */
    @JvmStatic
    fun applyColors(activity: MainActivity) {
        val attributes = activity.window.attributes
        attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        activity.window.attributes = attributes
        activity.applyThemeColors()
    }
}
