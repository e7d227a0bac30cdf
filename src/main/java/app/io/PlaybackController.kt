package app.io

import android.content.Context
import android.content.Intent
import android.media.audiofx.AudioEffect
import android.os.Handler
import android.os.Looper
import androidx.media3.common.PlaybackParameters
import androidx.media3.exoplayer.ExoPlayer
import app.action.ActionRunnable
import app.artist.Track
import com.at.BaseApplication
import app.player.listeners.PlaybackListener
import app.player.listeners.postCoroutine
import com.at.components.options.Options
import com.at.player.PlayerService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The player itself: one Media3 ExoPlayer on the main looper. [handler] runs work on the player's
 * thread; [onEnded] is called when a track plays to its end.
 */
class PlaybackController(val context: Context, val onEnded: () -> Any?) {
	val handler = Handler(Looper.getMainLooper())
	val player: ExoPlayer = ExoPlayer.Builder(context).setLooper(Looper.getMainLooper()).build()
	/** True once the loaded item has reached the ready state. */
	@Volatile
	var prepared = false
	/** Retry marker of the error handler: non-empty while one retry is in flight. */
	var lastAccessedAt: Any? = ""
	/** The last stream title announced from ICY metadata. */
	var lastModifiedAt: Any? = ""
	/** The user agent named in error reports. */
	var extras: Any? = "AT Player/" + androidx.media3.common.MediaLibraryInfo.VERSION
	var effectSessionOpen = false
	val scope = CoroutineScope(Dispatchers.Main)

	init {
		player.addListener(PlaybackListener(onEnded, this))
	}

	/** Loads [track] and starts at [start] ms; it plays once ready when [playWhenReady] is set. */
	fun load(track: Track, start: Long, playWhenReady: Boolean) {
		prepared = false
		lastModifiedAt = ""
		scope.launch { postCoroutine(this@PlaybackController, track, start, playWhenReady) }
	}

	/** Playback runs: the service and its notification say so. */
	fun onPlaybackStarted() {
		val service = PlayerService.instance ?: return
		service.setPlaying(true)
		service.markStarted()
		service.updateNotification(true)
		BaseApplication.mainHandler.post(ActionRunnable(20))
	}

	fun onPlaybackPaused() {
		Options.positionMs = positionMs
		PlayerService.instance?.setPlaying(false)
	}

	@Volatile
	var lastPositionMs = 0L

	/** The position; off the player's thread, the last one read on it. */
	val positionMs: Long
		get() {
			if (Looper.myLooper() == player.applicationLooper) lastPositionMs = player.currentPosition
			return lastPositionMs
		}

	fun getAudioSessionId(): Int = player.audioSessionId

	fun isPlaying(): Boolean = player.playWhenReady && player.playbackState != ExoPlayer.STATE_ENDED

	fun play() {
		player.play()
	}

	fun pause() {
		player.pause()
	}

	fun stop() {
		prepared = false
		player.stop()
	}

	/** The audio session the effects attach to: its one caller, PlayerService.currentTrackIndex, hands it to applyBassBoost and the other effects. */
	fun currentIndex(): Int = player.audioSessionId

	fun applySpeed(parameters: PlaybackParameters) {
		player.playbackParameters = parameters
	}

	fun openAudioEffectSession() {
		prepared = true
		if (effectSessionOpen) return
		effectSessionOpen = true
		context.sendBroadcast(Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
			.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.audioSessionId)
			.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.packageName)
			.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC))
	}

	fun closeAudioEffectSession() {
		if (!effectSessionOpen) return
		effectSessionOpen = false
		context.sendBroadcast(Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION)
			.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.audioSessionId)
			.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.packageName))
	}
}
