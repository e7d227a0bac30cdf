package app.navigation

import com.at.MainActivity

/** Moves between the main screen's pages. */
object NavigationHelper {
	/** Back to the page under the one shown in the current tab. */
	@JvmStatic
	fun goBack(activity: MainActivity) {
		activity.supportFragmentManager.popBackStackImmediate()
	}
}
