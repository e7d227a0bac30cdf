package app.tasks

import com.at.player.PlayerService

/** Kind 3 shows the queue's playlist on the main screen and hands the restored queue to the player
 * (app.action.ActionRunnable 3; AnalyticsTracker.postUpdate posts it once a queue is installed); kind 27 stops playback. */
class TaskRunnable(val kind: Int) : Runnable {
	override fun run() {
		if (kind == 3) {
			app.main.handlers.AnalyticsTracker.reloadQueue()
			app.action.ActionRunnable(3).run()
		}
		if (kind == 27) {
			PlayerService.resetStartState()
			PlayerService.instance?.setPlaying(false)
		}
	}
}
