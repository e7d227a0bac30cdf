// Interim stand-in for the first-commit app/dispatch/TaskRunnable.kt (still in src/pending): only its
// kind 8, which the paywall posts, and kind 15, which the themes screen posts, are here. Delete this file when TaskRunnable is brought in.
package app.dispatch

import android.view.View
import app.main.handlers.PaywallClickListener
import com.at.PaywallActivity
import com.at.R
import app.support.AppUtils
import com.at.BaseApplication
import com.at.ui.themes.ThemeFragment

class TaskRunnable(val target: Any, val kind: Int) : Runnable {
	override fun run() {
		when (kind) {
			// One of the paywall's arrows, drawn at random, appears; a click on it closes the paywall.
			8 -> {
				val b = target as PaywallActivity
				arrayOf(
					b.findViewById<View>(R.id.paywall_arrow_rare),
					b.findViewById<View>(R.id.paywall_arrow_common),
					b.findViewById<View>(R.id.paywall_arrow_epic)
				).random().also {
					it.visibility = View.VISIBLE
					it.setOnClickListener(PaywallClickListener(b, 5))
				}
			}
			// A theme was chosen: the main screen is made again in it, and the themes screen closes.
			15 -> {
				val app = BaseApplication.mainActivity
				if (app != null && AppUtils.isContextAlive(app)) app.recreate()
				val activity = (target as ThemeFragment).activity
				if (activity != null && AppUtils.isContextAlive(activity)) activity.finish()
			}
		}
	}
}
