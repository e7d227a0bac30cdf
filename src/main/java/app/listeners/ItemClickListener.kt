package app.listeners

import android.view.View
import app.home.SliderAdapter
import app.storage.OptionsStore
import app.theme.CustomThemeSaver
import app.theme.Theme
import app.theme.ThemePickerAction
import com.at.components.options.Options
import com.at.ui.themes.ThemeFragment
import com.at.ui.themes.ThemeViewModel
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * A click on an item of a list. Kind 11: a theme of the themes grid ([adapter] is the grid's
 * SliderAdapter, whose handler is the ThemeFragment). The custom theme opens the image picker;
 * any other theme is stored in Options (a server theme's background is downloaded first by
 * CustomThemeSaver) and the main screen restarts in it (ThemePickerAction 0).
 */
class ItemClickListener(val kind: Int, val item: Any, val adapter: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        val theme = item as Theme
        val themes = adapter as SliderAdapter
        val fragment = themes.handler as ThemeFragment
        if (theme.id == ThemeViewModel.CUSTOM) {
            ThemePickerAction(fragment, 1)()
            return
        }
        val context = fragment.context ?: return
        Options.theme = theme.id
        // Light: the carried light theme (1) or a server theme of type light (11).
        Options.light = theme.id == 1 || theme.id == 11
        Options.customThemeTransparency = theme.transparency
        Options.customThemeBlur = theme.blur
        if (theme.url.isEmpty()) {
            Options.customTheme = ""
            OptionsStore.writeOptionsFileAsync(context)
            ThemePickerAction(fragment, 0)()
        } else {
            val file = File(context.filesDir, "theme_" + theme.url.hashCode().toUInt() + ".jpg")
            fragment.lifecycleScope.launch {
                withContext(Dispatchers.IO) { CustomThemeSaver(file, fragment, theme.url, themes).save() }
                ThemePickerAction(fragment, 0)()
            }
        }
    }
}
