package com.ironsource

import com.at.player.PlayerService

/**
 * An app job filed under an ad library's package name (not that library's code). Kind 18 gives the
 * playing track the cover art that a search for its title found (unnamed.PlaylistLoader), and the
 * player's notification shows it.
 */
class CoverArtUpdateTask(val service: PlayerService, val coverArt: String, val title: String, val kind: Int) : Runnable {
	override fun run() {
		if (kind == 18 && coverArt.isNotEmpty()) {
			PlayerService.currentTrack().coverArt = coverArt
			service.updateNotification(service.playing)
		}
	}
}
