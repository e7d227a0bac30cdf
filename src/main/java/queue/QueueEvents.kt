package queue

import com.at.BaseApplication
import com.at.components.options.Options

object QueueEvents {
	/** Makes [position] the current queue entry; with [notify] the main screen follows. */
	@JvmStatic
	fun select(position: Int, notify: Boolean) {
		Options.playlistPosition = position
		if (notify) BaseApplication.mainHandler.post { BaseApplication.mainActivity?.updateNowPlaying() }
	}

	/** The number of equalizer bands; an effect that reports none has the five of the presets. */
	@JvmStatic
	fun bandCount(bands: Short): Int = if (bands > 0) bands.toInt() else 5
}
