/*
 * Gathers several asynchronous callbacks for MainActivity in one object, which holds no state of
 * its own beyond the activity reference. Palette extraction picks swatches, sets the accent colour
 * and marks the palette ready. The tab mediator gets each tab's title and icon from
 * ConfigHolder.navigator by position. A closing ad inspector shows any error, a finished string
 * task is toasted and shared, and window insets set the view's bottom margin.
 */
package app.main.handlers

import android.graphics.Color
import android.view.View
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.dispatch2.ConfigHolder
import app.support.AppUtils2
import app.support.SystemUtils
import app.ui.AdInspectorHelper
import app.ui.DialogUtils
import com.at.MainActivity
import com.google.android.gms.ads.AdInspectorError
import com.google.android.gms.ads.OnAdInspectorClosedListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class MainUiListener(private val activity: MainActivity) : OnCompleteListener<String?>, Palette.PaletteAsyncListener,
    TabLayoutMediator.TabConfigurationStrategy, OnAdInspectorClosedListener, OnApplyWindowInsetsListener {

    /**
     * A null result still sets paletteReady. On an exception it is left as it was.
     */
    override fun onGenerated(result: Palette?) {
        try {
            if (result == null) {
                activity.paletteReady = true
            } else {
                // Fallbacks: vibrant comes from VIBRANT, else DARK_VIBRANT. Muted comes from MUTED, else DARK_VIBRANT, else
                // vibrant. With neither found, only paletteReady is set.
                var vibrant = result.getSwatchForTarget(Target.VIBRANT)
                var muted = result.getSwatchForTarget(Target.MUTED)
                if (muted == null) {
                    muted = result.getSwatchForTarget(Target.DARK_VIBRANT)
                }
                if (vibrant == null) {
                    vibrant = result.getSwatchForTarget(Target.DARK_VIBRANT)
                }
                if (muted == null) {
                    muted = vibrant
                }

                // Both swatches must exist, but only vibrant's RGB becomes accentColor before
                // applyThemeColors runs.
                if (vibrant != null && muted != null) {
                    val selectedHsv = muted.hsl
                    // Saturation and value each drop by 15%: 0.60 becomes 0.60 - 0.09 = 0.51.
                    selectedHsv[1] = selectedHsv[1] - (selectedHsv[1] * 0.15).toFloat()
                    selectedHsv[2] = selectedHsv[2] - (selectedHsv[2] * 0.15).toFloat()
                    Color.HSVToColor(selectedHsv)

                    val defaultHsv = muted.hsl
                    val lightness = defaultHsv[2]
                    // Saturation drops by 30% of lightness, and lightness rises by 15%: with
                    // lightness 0.40 and saturation 0.50, this gives 0.38 and 0.46.
                    defaultHsv[1] = defaultHsv[1] - (0.3 * lightness).toFloat()
                    defaultHsv[2] = lightness + (lightness * 0.15).toFloat()
                    Color.HSVToColor(defaultHsv)

                    activity.accentColor = vibrant.rgb
                    activity.applyThemeColors()

                }
                // Set after applyThemeColors, so anything reading the flag sees the accent already
                // applied.
                activity.paletteReady = true
            }
        } catch (e: Exception) {
            CrashReporter.recordException(e)
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val navigator = ConfigHolder.navigator
        // Title and icon ids are looked up by tab position in the navigator's tabTitles and
        // tabIcons arrays, so both need an entry for every tab.
        val textId = if (navigator != null) navigator.tabTitles[position] else -1
        val tabText = activity.getString(textId)
        tab.setText(tabText)

        val iconNavigator = ConfigHolder.navigator
        val iconId = if (iconNavigator != null) iconNavigator.tabIcons[position] else -1
        // The icon is loaded with the TabLayout's context, so a tab that is not attached throws
        // instead of loading.
        val parent = tab.parent ?: throw IllegalArgumentException("Tab not attached to a TabLayout")
        tab.setIcon(app.ads.AppUtils.loadDrawable(parent.context, iconId))
    }

    override fun onAdInspectorClosed(e: AdInspectorError?) {
        if (e != null) {
            // The code and message are joined into one string, for example "Ad inspector error
            // code = 3 message = ...".
            val error = "Ad inspector error code = ${e.code} message = ${e.message}"
            AdInspectorHelper.showMessage(activity, error)
        }
    }

    override fun onComplete(task: Task<String?>) {
        // A failed task returns without a toast or share.
        if (!task.isSuccessful) {
            task.exception
            return
        }

        // Assumes a successful task carries a non-null string; the same text is toasted and passed
        // as both arguments to shareText.
        val result = task.result!!
        DialogUtils.postToast(activity, Toast.LENGTH_SHORT, result)
        SystemUtils.shareText(activity, result, result)
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        val params = view.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            // The bottom inset is stored and updateBottomMargin runs only while
            // navigationBarHeight is still 0. Later calls only set this view's margin, so with a
            // 48 px inset the first call stores 48 and every call sets a margin of 48.
            if (AppUtils2.navigationBarHeight == 0) {
                AppUtils2.navigationBarHeight = sysBars.bottom
                activity.updateBottomMargin()
            }
            params.bottomMargin = sysBars.bottom
            view.layoutParams = params
        }

        // Returning CONSUMED keeps these insets from being passed on to child views.
        return WindowInsetsCompat.CONSUMED
    }
}
