package support

import android.app.Activity
import com.at.R
import com.at.components.options.Options

object ThemeUtils {
	/** Gives [activity] the light or the dark app theme, as Options.light says; call it before setContentView. */
	@JvmStatic
	fun applyCurrentTheme(activity: Activity) {
		activity.setTheme(if (Options.light) R.style.AppThemeLight else R.style.AppTheme)
	}
}
