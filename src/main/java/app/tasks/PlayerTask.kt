package app.tasks

import app.main.handlers.ComponentStateHandler
import com.at.components.options.Options
import com.at.player.PlayerService

/** Work run on the player's thread; [kind] 26 saves the playing position and the track's duration. */
class PlayerTask(val kind: Int) : Runnable {
	override fun run() {
		if (kind != 26) return
		val controller = PlayerService.playbackController ?: return
		Options.positionMs = controller.positionMs
		ComponentStateHandler.duration = controller.player.duration.coerceAtLeast(0L)
	}
}
