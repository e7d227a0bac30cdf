package audio

import android.content.Context
import com.at.player.PlayerService

object EqualizerSettings {
	/**
	 * Fits a ','-separated list of band levels to [bands] values: missing bands get 0 and extra
	 * ones are dropped, e.g. "300,0,0" for 5 bands gives "300,0,0,0,0".
	 */
	@JvmStatic
	fun fitBands(levels: String, bands: Int): String {
		val given = if (levels.isBlank()) emptyList() else levels.split(",").map { it.trim() }
		return List(bands) { given.getOrNull(it)?.ifEmpty { "0" } ?: "0" }.joinToString(",")
	}

	/** Releases the audio effects of the service that is going away. */
	@JvmStatic
	fun release(service: PlayerService) {
		service.releaseEffects()
		try {
			service.bassBoostEffect?.release()
		} catch (e: RuntimeException) {
		}
		service.bassBoostEffect = null
	}
}
