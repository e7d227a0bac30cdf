package service

import android.widget.Toast
import com.at.BaseApplication
import com.at.components.options.Options
import com.at.player.PlayerService
import ui.Toasts

/** The service's posted jobs; [kind] picks the job. */
class ServiceTask(val service: PlayerService, val kind: Int) : Runnable {
	override fun run() {
		when (kind) {
			// the notice after opening the player screen has run out
			1 -> service.openedActivity = false
			// a track that plays outside this player: the local player is stopped
			3 -> PlayerService.resetStartState()
			// a local track is about to load: the overlay is hidden
			6 -> service.setPlayerViewVisibleOrHidden(false)
			// playback stopped: the main screen shows it
			9 -> BaseApplication.mainActivity?.updateNowPlaying()
			// the user stopped and nothing restarted within 3.5 s: the service leaves the foreground
			15 -> if (!service.playing) service.stopForeground(android.app.Service.STOP_FOREGROUND_DETACH)
			19, 22 -> {
				Toasts.showRes(service, 2131887679, Toast.LENGTH_LONG)
				service.setPlaying(false)
			}
			20, 21 -> {
				Toasts.showRes(service, 2131886410, Toast.LENGTH_LONG)
				service.setPlaying(false)
			}
			23 -> if (PlayerService.overlayVisible) service.toggleOverlayFade()
		}
	}
}

/** Values of the service's lazy checks and the player's end-of-track call ([kind] 0). */
class ServiceFunction(val service: PlayerService, val kind: Int) : () -> Any? {
	override fun invoke(): Any? = when (kind) {
		// the current track ended: repeat one plays it again, otherwise the queue moves on
		0 -> service.playNext(false)
		1 -> android.provider.Settings.canDrawOverlays(service)
		2 -> Options.positionMs
		3 -> service.requestAudioFocus()
		4 -> Options.pip
		else -> service.mediaSession
	}
}
