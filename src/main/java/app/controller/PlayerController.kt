package app.controller

import app.main.handlers.PlaybackQueue
import com.at.player.PlayerService

/** The player's play/pause requests from outside the app's screens. */
object PlayerController {
	/** A playing player pauses; the request to play is then handed on as PlaybackQueue.play does. */
	@JvmStatic
	fun onPlayPauseRequested() {
		val service = PlayerService.instance ?: return
		PlaybackQueue.wasPlaying = !service.playing
		if (service.playing) service.startPlayback(false)
	}
}
