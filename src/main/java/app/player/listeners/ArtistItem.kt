package app.player.listeners

import androidx.media3.common.MediaItem
import app.io.PlaybackController

/** Hands the resolved [path] to the player: it starts at [startMs] and plays when ready if [play]. */
class ArtistItem(val play: Boolean, val controller: PlaybackController, val path: String, val startMs: Long) : Runnable {
	override fun run() {
		val player = controller.player
		player.setMediaItem(MediaItem.fromUri(path), startMs)
		player.playWhenReady = play
		player.prepare()
	}
}
