/*
 * Handles settings choices, picked by kind. Kind 0 asks for confirmation before acting on selected
 * directories, and kind 1 applies a chosen language. Every other kind stores the
 * shuffle-with-favorites interval from an Int index. Each branch casts its argument to the type
 * its kind expects, and every path returns Unit.
 */
package app.main.handlers

import com.at.SettingsActivity
import com.at.components.options.Options
import app.ui.dialog.TitleData
import app.playlist2.ConfirmAction
import app.util2.AppHelpers
import app.support.AppUtils
import app.support.MediaTextUtils
import app.ui.DialogUtils
import app.storage.OptionsStore

class SettingsActionHandler(val activity: SettingsActivity, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val host = activity
        when (kind) {
            0 -> {
                val selectedDirs = p1 as ArrayList<TitleData>
                val state = SettingsActivity.DEFAULT_SIZE_INDEX
                // An empty selection shows no dialog. The positive button runs the ConfirmAction
                // through DialogClickHandler kind 7. The negative button uses kind 8, which runs
                // nothing.
                if (selectedDirs.isNotEmpty()) {
                    val confirm = ConfirmAction(2, host, selectedDirs)
                    val negative = DialogDefaults.negativeAction
                    val builder = androidx.appcompat.app.AlertDialog.Builder(host, DialogUtils.dialogTheme)
                    val message = MediaTextUtils.localizedString(host, 2131887344)
                    builder.setTitle(message)
                    builder.setPositiveButton(2131887723, DialogClickHandler(confirm, 7))
                        .setNegativeButton(2131887152, DialogClickHandler(negative, 8))
                        .show()
                }
            }
            1 -> {
                val selectedIndexes = p1 as ArrayList<TitleData>
                val state = SettingsActivity.DEFAULT_SIZE_INDEX
                if (selectedIndexes.isNotEmpty()) {
                    // Only the first selected item is used. Its value becomes the locale, which is
                    // logged and written to the options file before the app restarts.
                    Options.locale = selectedIndexes[0].value
                    AppHelpers.logEventWithParam("settings_language", "language", Options.locale)
                    OptionsStore.writeOptionsFile(host)
                    AppUtils.restartApp()
                }
            }

            else -> {
                val selectedIndex = p1 as Int
                // An index of -1 is stored as 0. ShuffleIntervalDialogJob then shows a stored 0 as
                // 3.
                Options.shuffleFavoritesInterval = if (selectedIndex != -1) selectedIndex else 0

                val state = SettingsActivity.DEFAULT_SIZE_INDEX
                host.updateViews()
                AppHelpers.logEventSimple("settings_shuffle_with_favorites_${Options.shuffleFavoritesInterval}")
            }
        }

        return Unit
    }
}
