package service

import android.content.AsyncQueryHandler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.media.AudioManager
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import app.io.PlaybackController
import app.player.listeners.PlaybackNotifier
import com.at.components.options.Options
import com.at.player.PlayerService

/** Runs on the player's handler: kind 3 applies the saved speed before play, kind 0 saves the position. */
class ControllerTask(val controller: PlaybackController, val kind: Int) : Runnable {
	override fun run() {
		when (kind) {
			0 -> Options.positionMs = controller.positionMs
			3 -> controller.player.setPlaybackSpeed(Options.playbackSpeed)
		}
	}
}

/** Sets [PlayerService.awaitingSession] on the main thread (kind 0). */
class FlagTask(val flag: Boolean, val kind: Int) : Runnable {
	override fun run() {
		if (kind == 0) PlayerService.awaitingSession = flag
	}
}

/** Audio focus: a loss pauses a playing service. */
class FocusChangeListener(val service: PlayerService, val kind: Int) : AudioManager.OnAudioFocusChangeListener {
	override fun onAudioFocusChange(focusChange: Int) {
		if (focusChange < 0 && service.playing) {
			PlayerService.playbackController?.pause()
			service.setPlaying(false)
		}
	}
}

/** Told by app.main.handlers.ConnectivityReceiver (PlayerService.connectivityListener) when the device comes back on line. */
class NetworkListener {
	var online: Boolean? = null

	fun onChanged(connected: Boolean) {
		online = connected
	}
}

class PlayerCallback(val service: PlayerService) : MediaBrowserCompat.ConnectionCallback()

class ControllerCallback(val service: PlayerService) : MediaControllerCompat.Callback()

/** Media buttons and system media controls. */
class SessionCallback : MediaSessionCompat.Callback() {
	override fun onPlay() {
		PlayerService.instance?.let { if (!it.playing) it.startPlayback(false) }
	}

	override fun onPause() {
		PlayerService.instance?.let { if (it.playing) it.startPlayback(false) }
	}

	override fun onSkipToNext() {
		PlayerService.instance?.playNext(true)
	}

	override fun onSkipToPrevious() {
		PlayerService.instance?.playPrevious()
	}

	override fun onStop() {
		PlayerService.resetStartState()
	}

	override fun onSeekTo(pos: Long) {
		PlayerService.instance?.seekTo(pos)
	}

	override fun onCustomAction(action: String, extras: android.os.Bundle?) {
		val service = PlayerService.instance ?: return
		when (action) {
			"CUSTOM_ACTION_FAVORITE" -> service.sendBroadcast(Intent("com.atp.add.favorite").setPackage(service.packageName))
			"CUSTOM_ACTION_EXIT" -> service.sendBroadcast(Intent("com.atp.close").setPackage(service.packageName))
		}
	}
}

/** Receives the loaded cover of the current track for the notification. */
class CoverTarget(val notifier: PlaybackNotifier, val service: PlayerService) {
	fun onLoaded(bitmap: Bitmap?) {
		notifier.updateArtwork(service, bitmap)
	}
}

/** Whether a car host is connected, from the car app host's content provider and broadcasts. */
class CarConnection(val context: Context) {
	var type = 0
	val queryHandler = object : AsyncQueryHandler(context.contentResolver) {
		override fun onQueryComplete(token: Int, cookie: Any?, cursor: Cursor?) {
			type = if (cursor != null && cursor.moveToFirst()) cursor.getInt(0) else 0
			cursor?.close()
		}
	}
	val receiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			queryHandler.startQuery(42, null, uri, arrayOf("CarConnectionState"), null, null, null)
		}
	}

	companion object {
		@JvmField val uri: Uri = Uri.parse("content://androidx.car.app.connection")
	}
}

/** Restores the saved queue position that the main screen asked for. */
class RestoreStateTask(val playlistPosition: Int, val positionMs: Long, val shuffle: Boolean, val wasPlaying: Boolean, val position: Long) : Runnable {
	override fun run() {
		Options.playlistPosition = playlistPosition
		Options.shuffle = shuffle
		Options.positionMs = if (wasPlaying) position else positionMs
		com.at.BaseApplication.mainActivity?.updateNowPlaying()
	}
}

/** Starts the service in the foreground. */
object Startup {
	@JvmStatic
	fun start(context: Context) {
		androidx.core.content.ContextCompat.startForegroundService(context,
			Intent(context, PlayerService::class.java).setAction("com.atpc.foreground"))
	}
}

/** Screen off and unlock. */
class ScreenReceiver(val kind: Int) : BroadcastReceiver() {
	override fun onReceive(context: Context, intent: Intent) {
		if (intent.action == Intent.ACTION_USER_PRESENT) PlayerService.instance?.refreshTimers()
	}
}
