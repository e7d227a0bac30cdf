package app.io

import android.content.Context
import android.content.Intent
import android.media.audiofx.AudioEffect
import android.os.Handler
import android.os.Looper
import androidx.media3.common.PlaybackParameters
import androidx.media3.exoplayer.ExoPlayer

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

	val positionMs: Long
		get() = player.currentPosition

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

	fun currentIndex(): Int = player.currentMediaItemIndex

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
