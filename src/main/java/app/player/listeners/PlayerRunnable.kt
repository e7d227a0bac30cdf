package app.player.listeners

import app.main.handlers.PlaybackQueue
import com.at.components.options.Options
import com.at.player.PlayerService

/** The service's jobs posted from the main screen: 5 plays when the user last asked to play, 13 refreshes the notification's position, 18 (the player is ready but paused) restarts the service's idle timers. */
class PlayerRunnable(val service: PlayerService, val kind: Int) : Runnable {
	var bands: IntArray? = null

	/** New equalizer levels for the current track: the effects are applied again. */
	constructor(service: PlayerService, band1: Int, band2: Int, band3: Int, preamp: Float, enabled: Boolean) : this(service, 0) {
		bands = intArrayOf(band1, band2, band3)
	}

	override fun run() {
		when (kind) {
			0 -> if (bands != null) service.applyEqualizer()
			5 -> {
				val controller = PlayerService.playbackController
				if (controller == null || controller.player.mediaItemCount == 0) {
					service.playTrackAt(Options.positionMs, Options.playlistPosition.coerceAtLeast(0), false)
				} else if (!service.playing && PlaybackQueue.wasPlaying) {
					service.startPlayback(false)
				}
			}
			13 -> service.updateNotification(true)
			18 -> service.onPlaybackIdle()
		}
	}
}
