package app.main.handlers

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.support.SystemUtils
import app.support.capitalizeFirst
import app.support.showLanguageSelector
import app.ui.dialog.TitleData
import app.util2.AppHelpers
import app.util2.PlayerSettings
import com.at.BaseApplication
import com.at.R
import com.at.SettingsActivity
import com.at.components.options.Options
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The settings screen's rows (SettingsActivity binds each to its kind): 4 rate the app (store page),
 * 5 and 24 feedback and contact (the review/feedback prompt on the main screen), 6 the app language
 * (SettingsActionHandler 1), 7 the shuffle-favourites interval (SettingsLoadingJob), 10 and 19 the
 * floating player instead of picture-in-picture (togglePip), 12 the floating player's size
 * (DialogClickHandler 0), 17 and 18 the pocket screen.
 */
class SettingsClickListener(private val activity: SettingsActivity, private val kind: Int) : View.OnClickListener {
	override fun onClick(view: View) {
		when (kind) {
			4 -> SystemUtils.openPlayStore(activity, activity.packageName)
			5, 24 -> BaseApplication.mainActivity?.let { app.ui.lists.ChannelFragment.showFeedbackMessage(it) }
			6 -> {
				val shown = LinkedHashMap<String, TitleData>()
				for (locale in Locale.getAvailableLocales()) {
					if (locale.language.isEmpty() || shown.containsKey(locale.language)) continue
					shown[locale.language] = TitleData(Locale(locale.language).getDisplayLanguage(Locale(locale.language)).capitalizeFirst(), locale.language)
				}
				val items = shown.values.sortedBy { it.title }
				val dialog = PlayerSettings.buildLanguageList(items, activity.getString(R.string.select_language),
					activity.getString(android.R.string.cancel), true) { picked -> SettingsActionHandler(activity, 1)(arrayListOf(picked as TitleData)) }
				showLanguageSelector(dialog, activity, "lang_selector_app")
			}
			7 -> activity.lifecycleScope.launch { SettingsLoadingJob(activity).run() }
			10, 19 -> activity.togglePip()
			12 -> AlertDialog.Builder(activity)
				.setTitle(R.string.size_title)
				.setItems(activity.sizeOptions.map { it ?: "" }.toTypedArray(), DialogClickHandler(activity, 0))
				.show()
			17, 18 -> {
				Options.pocketScreen = !Options.pocketScreen
				activity.updateViews()
				AppHelpers.logEventSimple("settings_pocket_screen_" + Options.pocketScreen)
			}
		}
	}
}
