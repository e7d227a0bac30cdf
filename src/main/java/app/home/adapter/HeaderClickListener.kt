package app.home.adapter

import android.view.View
import app.youtube.parse.SettingsOpener
import com.at.BaseApplication

/** The home header's back (kind 0: as the Back key) and settings (kind 1: the settings screen) buttons. */
class HeaderClickListener(private val owner: Any?, private val kind: Int) : View.OnClickListener {
	override fun onClick(view: View) {
		val activity = BaseApplication.mainActivity ?: return
		when (kind) {
			0 -> activity.onBackPressedDispatcher.onBackPressed()
			else -> SettingsOpener.open(activity)
		}
	}
}
