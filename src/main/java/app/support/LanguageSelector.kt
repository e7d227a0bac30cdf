package app.support

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** This text with its first letter in upper case (a language's display name, e.g. "français" -> "Français"). */
fun String.capitalizeFirst(): String = replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }

/** Shows [dialog] (PlayerSettings.buildLanguageList) over [activity] under [tag]. */
fun showLanguageSelector(dialog: DialogFragment, activity: FragmentActivity, tag: String) {
	if (!activity.isFinishing && !activity.supportFragmentManager.isStateSaved) dialog.show(activity.supportFragmentManager, tag)
}
