package themes

import android.content.Context
import app.storage.OptionsStore
import app.theme.ThemePickerAction
import com.at.ui.themes.ThemeFragment

/**
 * The themes screen's step once a theme is chosen (kind 0, the only kind the app runs, through
 * ContextTasks): the options just set are written to the options file, then the main screen
 * restarts in the theme (ThemePickerAction 0).
 */
class ThemeFragmentTask(val fragment: ThemeFragment, val kind: Int) : (Context) -> Unit {
    override fun invoke(context: Context) {
        OptionsStore.writeOptionsFile(context)
        ThemePickerAction(fragment, 0)()
    }
}
