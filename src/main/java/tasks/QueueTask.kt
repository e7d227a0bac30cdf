package tasks

import com.at.components.options.Options
import com.at.player.PlayerService

/**
 * A widget or notification action on a freshly restored queue: the saved track is loaded at its
 * saved position; actions 1 (play) and 3 (it was playing) start it.
 */
class QueueTask(val action: Int, val service: PlayerService, val kind: Int) : Runnable {
	override fun run() {
		val position = Options.playlistPosition.coerceAtLeast(0)
		if (action == 1 || action == 3) {
			service.playTrackAt(Options.positionMs, position, false)
		} else {
			Options.playlistPosition = position
			PlayerService.playbackController?.load(PlayerService.currentTrack(), Options.positionMs, false)
		}
	}
}
