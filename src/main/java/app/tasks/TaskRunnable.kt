package app.tasks

import com.at.player.PlayerService

/** Kind 27 stops playback. */
class TaskRunnable(val kind: Int) : Runnable {
	override fun run() {
		if (kind == 27) {
			PlayerService.resetStartState()
			PlayerService.instance?.setPlaying(false)
		}
	}
}
