package startup

import com.at.player.PlayerService

/** The service's start job (kind 26): the notification shows the current track. */
class StartTask(val service: PlayerService, val kind: Int) : Runnable {
	override fun run() {
		if (kind == 26 && PlayerService.instance === service) service.updateNotification(true)
	}
}
