package catalog

import app.artist.Track
import com.at.components.options.Options
import com.at.player.PlayerService
import java.util.Locale

object Availability {
	/** A track can be started when it has something to play from and is not marked unavailable. */
	@JvmStatic
	fun isPlayable(track: Track): Boolean = track.hasUrl() && !(track.provider == 50 && track.downloadStatus == 2.toByte())
}

object LiveStreams {
	/** Plays a live stream entry through the player like any other URL. */
	@JvmStatic
	fun open(service: PlayerService, track: Track, index: Int) {
		PlayerService.mainThreadHandler.post {
			if (Options.playlistPosition == index) PlayerService.playbackController?.load(track, 0L, true)
		}
	}
}

object Region {
	/** The user's country code, or the device's. */
	@JvmStatic
	val code: String
		get() = Options.countryCode.ifEmpty { Locale.getDefault().country }
}
