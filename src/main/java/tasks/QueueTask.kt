package tasks

import com.at.components.options.Options
import com.at.player.PlayerService

/**
 * A widget or notification action on a freshly restored queue: the saved track is loaded at its
 * saved position; action 1 (play) starts it.
 */
class QueueTask(val action: Int, val service: PlayerService, val kind: Int) : Runnable {
	override fun run() {
		service.playTrackAt(Options.positionMs, Options.playlistPosition.coerceAtLeast(0), false)
		if (action != 1) PlayerService.playbackController?.pause()
	}
}
