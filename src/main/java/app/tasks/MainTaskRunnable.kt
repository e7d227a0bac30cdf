package app.tasks

import app.playback.SearchLauncher
import app.support.AppUtils
import com.at.MainActivity
import com.at.R

/** Kind 6 opens the playlist at [url] (a push's playlist) as a page and plays it. */
class MainTaskRunnable(val kind: Int, val url: String, val activity: MainActivity) : Runnable {
	override fun run() {
		if (kind == 6 && AppUtils.isContextAlive(activity)) {
			SearchLauncher.openUrlFeed(url, activity.getString(R.string.app_name_displayed), play = true)
		}
	}
}
