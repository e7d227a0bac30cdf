/*
 * Runs playback for the app as a media browser service: it owns the media session, answers trusted
 * browser clients with a root and up to 300 items from the stored playlist, and turns widget
 * intents and queue actions into moves through PlaybackQueue, with the current index kept in
 * Options.playlistPosition. Local tracks play through a shared PlaybackController, while other
 * tracks are shown in a floating overlay window. The overlay's params and layout live in the
 * companion object, along with the controller, the window manager and the static instance. The
 * foreground intent in onStartCommand must arrive before playback works, since it creates the
 * controller, wake lock, overlay params and broadcast receivers that onDestroy later tears down.
 * Audio effects are rebuilt for each audio session id from values in Options, and the many
 * @Synchronized methods all share the service's own monitor.
 */
package com.at.player

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.media.AudioManager
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.PresetReverb
import android.media.audiofx.Virtualizer
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import androidx.lifecycle.lifecycleScope
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media3.ui.PlayerView
import audio.EqualizerSettings
import catalog.Availability
import catalog.LiveStreams
import catalog.Region
import com.at.BaseApplication
import com.at.MainActivity
import com.at.components.options.Options
import app.main.handlers.CrashReporter
import app.main.handlers.ConnectivityReceiver as NetworkReceiver
import common.PlaybackRestore
import common.PlaylistState
import common.TouchListener
import data.Background
import app.io.PlaybackController
import foreground.ForegroundStarter
import java.util.Arrays
import java.util.Timer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.playlist4.Playlist
import loader.PlaylistLoader
import app.artist.Track
import app.artist.isDownload
import app.artist.isDownloaded
import app.artist.isLocal
import app.artist.isPlaceholder
import app.artist.isRemote
import app.artist.isStream
import app.artist.isVideo
import app.artist.key
import app.artist.needsOverlay
import app.artist.subtitle
import app.artist.usesWebPlayer
import model.Tracks
import overlay.ControlClick
import overlay.DragListener
import overlay.FadeInTask
import overlay.FloatingControls
import overlay.SeekTouch
import queue.QueueEvents
import screen.LockScreen
import service.CarConnection
import service.ControllerCallback
import service.ControllerTask
import service.CoverTarget
import service.FlagTask
import service.FocusChangeListener
import app.player.listeners.HeadsetReceiver
import service.NetworkListener
import app.player.listeners.PlaybackNotifier
import service.PlayerCallback
import service.RestoreStateTask
import service.ScreenReceiver
import service.ServiceFunction
import service.ServiceTask
import service.SessionCallback
import service.Startup
import startup.StartTask
import state.PlayState
import stats.SessionTimes
import tasks.QueueTask
import ui.FadeTask
import ui.Toasts
import util.Device
import util.Screen
import util.Text
import app.support.UiUtils
import app.main.handlers.PlaybackQueue
import util.UsageTracker
import util.Versions

/**
 * The service is its own LifecycleOwner through a ServiceLifecycleDispatcher, so lifecycleScope
 * coroutines started here are cancelled once onDestroy reports destruction to the dispatcher.
 */
class PlayerService : MediaBrowserServiceCompat(), LifecycleOwner {
	/**
	 * Guards unregisterReceivers so the receivers are unregistered at most once; it is set only
	 * after the foreground path registers all three.
	 */
	var receiversRegistered = false
	/**
	 * Set when the foreground intent arrives and cleared in onDestroy; while false,
	 * handleQueueAction asks Startup to start the service first.
	 */
	@Volatile
	var foregroundStarted = false
	/**
	 * Written only by setPlaying, which also mirrors it into PlaybackQueue.isPlaying;
	 * startPlayback and handleQueueAction read it.
	 */
	@JvmField
	@Volatile
	var playing = false


	@Volatile
	var mediaReady = false
	var pendingStart = false
	/**
	 * Created in onCreate; its receiver is unregistered in onDestroy.
	 */
	var carConnection: CarConnection? = null
	var mediaSession: MediaSessionCompat? = null
	/**
	 * Set each time openPlayerActivity launches the activity.
	 */
	var openedActivity = false
	@Volatile
	var sessionReady = false
	/**
	 * Counts consecutive skipped tracks in playTrackAt. The check compares the old value, so old
	 * values 0 to 5 skip to the next track and the seventh failure in a row (old value 6) resets
	 * it to 0 and posts an error task instead.
	 */
	@Volatile
	var failureCount = 0
	/**
	 * The first restore action (3 or 4) sets this and goes on to queue the tracks; later restore
	 * actions post RestoreStateTask instead.
	 */
	var restoreHandled = false
	/**
	 * While true, refreshTimers rearms the state watcher; opening the activity, showing the
	 * floating controls and minimizing the overlay clear it.
	 */
	var userStopped = false
	var idleHandler: Handler? = null
	var autoStarted = false
	/**
	 * Created lazily by openPlayerActivity and reused for its delayed follow-up task.
	 */
	var notificationHandler: Handler? = null
	/**
	 * Each effect is bound to the audio session id it was created with, so it must be rebuilt when
	 * the session changes; a null field makes the apply methods skip work when their option is
	 * zero.
	 */
	var equalizerEffect: Equalizer? = null
	var bassBoostEffect: BassBoost? = null
	var virtualizerEffect: Virtualizer? = null
	var reverbEffect: PresetReverb? = null
	/**
	 * Replaced on every scheduleTimeout call.
	 */
	var timeoutHandler: Handler? = null
	var stateWatcherHandler: Handler? = null
	/**
	 * Set by markStarted; openPlayerActivity shows a toast when the activity is opened less than
	 * 5000 ms after this time.
	 */
	var lastStartTime = 0L
	/**
	 * Looked up once from the overlay layout in setPlayerViewVisibleOrHidden.
	 */
	var playerView: PlayerView? = null
	/**
	 * Created at 0 by 0 in the foreground path. minimizeOverlay shrinks it to 1 by 1 and
	 * onConfigurationChanged swaps its x and y, and checkHiddenOverlay treats width 0 as never
	 * sized.
	 */
	var overlayParams: WindowManager.LayoutParams? = null
	var notifier: PlaybackNotifier? = null
	/**
	 * Cleared by markStarted; while true, playTrackAt does not post its start task and does not
	 * resume a suspended overlay.
	 */
	var busy = false
	/** Set while the screen comes back after the "still there?" prompt; the prompt's buttons clear it. */
	var isResuming = false
	/** Set while a dialog over the player waits for an answer. */
	@JvmField var isShowingDialog = false
	/**
	 * Both receivers are created and registered in the foreground path of onStartCommand and
	 * unregistered by unregisterReceivers.
	 */
	var screenReceiver: ScreenReceiver? = null
	var connectivityListener: NetworkReceiver? = null
	var presetCount: Short = -1
	var bandCount: Short = -1
	val fadeViews = arrayOf<View>()
	val extraViews = arrayOf<View>()
	/**
	 * Remembered so handleQueueAction can skip bringing the app to the front for car clients;
	 * system UI connections are stored only while the main activity is active.
	 */
	var lastClientPackage = ""
	val lifecycleRegistry = ServiceLifecycleDispatcher(this)
	/**
	 * The same listener is given to every audio focus request, and its callbacks run on the main
	 * looper.
	 */
	val audioFocusListener = FocusChangeListener(this, 0)
	/**
	 * Posted 2000 ms after the foreground setup finishes.
	 */
	val startRunnable = StartTask(this, 26)
	val connectionCallback = PlayerCallback(this)
	val controllerCallback = ControllerCallback(this)

	init {
		TouchListener(this, 3)
	}

	var pendingSeek = -1L
	val lazyOverlayCheck: Lazy<Any?> = lazy(ServiceFunction(this, 1))
	/**
	 * Captured when the service object is built, which Android does on the main thread;
	 * runOnMainThread compares against it.
	 */
	val mainThread: Thread = Thread.currentThread()
	/**
	 * Last parent id asked for by a browser client.
	 */
	var currentParentId = ""
	val lazyResumeCheck: Lazy<Any?> = lazy(ServiceFunction(this, 2))
	val lazyFocusCheck: Lazy<Any?> = lazy(ServiceFunction(this, 3))
	val lazyPipCheck: Lazy<Any?> = lazy(ServiceFunction(this, 4))
	val lazySessionCheck: Lazy<Any?> = lazy(ServiceFunction(this, 5))

	override val lifecycle: Lifecycle
		get() = lifecycleRegistry.lifecycle

	/**
	 * When advanceToNext reports no next track (empty queue, or at the end with repeat off), a
	 * local track is marked stopped. Otherwise the new position plays from 0 with force as the
	 * online check. playTrackAt may call playNext again for a skipped track; JVM monitors are
	 * reentrant, so that nested call does not block, and failureCount caps the chain.
	 */
	@Synchronized
	fun playNext(force: Boolean) {
		if (advanceToNext(force).isEmpty()) {
			if (isCurrentPlayable()) {
				setPlaying(false)
			}
		} else {
			playTrackAt(0L, Options.playlistPosition, force)
			val position = Options.playlistPosition
			if (PlaybackRestore.pending != null) {
				Options.playlistPosition = position
			}
		}
	}

	/**
	 * With active true the cover art is loaded for the notification, and with false the notifier
	 * refreshes on the IO dispatcher. Both cases end with a widget update broadcast.
	 */
	fun updateNotification(active: Boolean) {
		if (active) {
			val track = currentTrack()
			val notifier = this.notifier
			if (notifier != null) {
				val coverArt = track.coverArt
				// The cover URL is cleared before each load.
				notifier.coverUrl = ""
				if (Text.isMissing(coverArt)) {
					notifier.updateArtwork(this, null)
				} else {
					// The CoverTarget is made once per notifier and then reused.
					if (notifier.coverTarget == null) {
						notifier.coverTarget = CoverTarget(notifier, this)
					}
					PlaybackNotifier.mainHandler.post(com.unity3d.services.ads.gmascar.managers.a_2(26, coverArt, notifier))
				}
			}
		} else {
			val notifier = this.notifier
			if (notifier != null) {
				// Runs in the notifier service's lifecycleScope, so a refresh still in flight is
				// cancelled when that service is destroyed.
				notifier.service.lifecycleScope.launch(Dispatchers.IO) {
					notifier.refresh(this@PlayerService)
				}
			}
		}
		try {
			// setPackage limits the broadcast to this app's receivers; a failure is recorded and
			// does not stop the caller.
			sendBroadcast(Intent("com.atpc.widgets.notify.update").setPackage(packageName))
		} catch (e: Exception) {
			CrashReporter.recordException(e)
		}
	}

	/**
	 * Launches MainActivity through a PendingIntent and then, 5001 ms later, runs ServiceTask 1 on
	 * notificationHandler after clearing any earlier post. Example: opened 3000 ms after
	 * markStarted, 3000 < 5000, so the toast shows first.
	 */
	fun openPlayerActivity(openFullScreen: Boolean) {
		openedActivity = true
		if (System.currentTimeMillis() - lastStartTime < 5000L) {
			Toasts.showText(this, getString(2131886815))
		}
		stateWatcherHandler?.let { UiUtils.clear(it) }
		userStopped = false
		val intent = Intent(this, MainActivity::class.java)
		intent.addFlags(276824064)
		if (openFullScreen) {
			val extras = Bundle()
			extras.putBoolean("fullscreen", true)
			intent.putExtras(extras)
		}
		val pending = PendingIntent.getActivity(this, 0, intent, 335544320)
		try {
			pending.send()
			if (notificationHandler == null) {
				notificationHandler = Handler(Looper.getMainLooper())
			}
			notificationHandler?.let { UiUtils.clear(it) }
			notificationHandler?.postDelayed(ServiceTask(this, 1), 5001L)
		} catch (e: PendingIntent.CanceledException) {
			CrashReporter.recordException(e)
		}
	}

	fun notifyTrackChanged(album: String) {
		if (album.isEmpty()) {
			val region = Region.code
			val key = currentTrack().key
		}
		applicationContext
	}

	/**
	 * When playing, calls startPlayback with force, which reattaches the overlay when it can and
	 * then toggles the controller for a local track.
	 */
	@Synchronized
	fun restartIfPlaying() {
		if (playing) {
			startPlayback(true)
		}
	}

	/**
	 * Runs in three steps. It first reattaches the overlay when forced, when the track is not
	 * local, or when it is video. It then mirrors playing into PlayState.active, and while playing
	 * lets the main activity show over the lock screen and turn the screen on. Last, for a local
	 * track it toggles the controller: a playing controller pauses, and an idle one plays only
	 * after audio focus is granted.
	 */
	@Synchronized
	fun startPlayback(force: Boolean) {
		if (force || !isCurrentPlayable() || currentTrack().isVideo()) {
			resumeFromPause()
		}
		if (!playing) {
			resetStartStateLocal()
			PlayState.active = false
		} else {
			PlayState.active = true
			val activity = BaseApplication.mainActivity
			if (activity != null) {
				// From API 27 this goes through LockScreen; older versions add window flags to the
				// activity instead.
				if (Build.VERSION.SDK_INT >= 27) {
					LockScreen.showWhenLocked(activity)
					LockScreen.turnScreenOn(activity)
				} else {
					@Suppress("DEPRECATION")
					activity.window.addFlags(6815744)
				}
			}
			if (!awaitingSession) {
				isCurrentPlayable()
			}
		}
		if (isCurrentPlayable()) {
			val controller = playbackController
			if (controller != null) {
				if (controller.isPlaying()) {
					controller.pause()
				} else {
					val svc = instance
					// Focus is requested through the static instance. When the request is denied
					// or there is no instance, nothing plays and no state changes.
					if (svc != null && svc.requestAudioFocus()) {
						controller.handler.post(ControllerTask(controller, 3))
						controller.play()
					}
				}
			}
		}
	}

	/**
	 * Does nothing when retreatToPrevious returns null (empty queue, or first track with repeat
	 * off). Otherwise it plays the new position from 0, requiring the online check, and selects it
	 * in the queue.
	 */
	@Synchronized
	fun playPrevious() {
		if (retreatToPrevious() == null) {
			return
		}
		playTrackAt(0L, Options.playlistPosition, true)
		QueueEvents.select(Options.playlistPosition, false)
	}

	/**
	 * Each effect is disabled before release and its field set to null so later apply calls start
	 * fresh. An IllegalStateException from one effect skips the releases after it and leaves those
	 * fields set.
	 */
	fun releaseEffects() {
		try {
			equalizerEffect?.setEnabled(false)
			equalizerEffect?.release()
			equalizerEffect = null
			virtualizerEffect?.setEnabled(false)
			virtualizerEffect?.release()
			virtualizerEffect = null
			reverbEffect?.setEnabled(false)
			reverbEffect?.release()
			reverbEffect = null
		} catch (e: IllegalStateException) {
			CrashReporter.recordException(e)
		}
	}

	/**
	 * Asks for full gain for music content, with the focus listener on the main looper. A missing
	 * AudioManager gives -1, so only a granted result returns true, and any other result counts as
	 * refused.
	 */
	fun requestAudioFocus(): Boolean {
		val audioManager = getSystemService("audio") as AudioManager?
		val result: Int
		if (audioManager != null) {
			val attributes = AudioAttributesCompat.Builder()
				.setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
				.build()
			val focusRequest = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
				.setOnAudioFocusChangeListener(audioFocusListener, Handler(Looper.getMainLooper()))
				.setAudioAttributes(attributes)
				.build()
			result = AudioManagerCompat.requestAudioFocus(audioManager, focusRequest)
		} else {
			result = -1
		}
		return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
	}

	/**
	 * Only acts when the overlay exists, is detached, and the current track needs it. It clears
	 * suspendedPlayback and attaches with the legacy type when unlocked. On a locked device it
	 * attaches only below API 26, so on newer devices the flag is cleared but nothing is shown.
	 */
	fun resumeFromPause() {
		val overlay = overlayLayout
		if (overlay != null && overlay.parent == null && currentTrack().needsOverlay()) {
			suspendedPlayback = false
			try {
				if (!Device.isLocked(this)) {
					overlayParams?.type = overlayTypeLegacy
					attachOverlay()
				} else if (Build.VERSION.SDK_INT < 26) {
					overlayParams?.type = 2010
					attachOverlay()
				}
			} catch (e: Exception) {
				CrashReporter.recordException(e)
			}
		}
	}

	/**
	 * Runs the task inline on the main thread and posts it from any other thread, so callers off
	 * the main thread return before it runs.
	 */
	fun runOnMainThread(runnable: Runnable) {
		if (Thread.currentThread() != mainThread) {
			mainThreadHandler.post(runnable)
		} else {
			runnable.run()
		}
	}

	/**
	 * Adds the overlay only when picture-in-picture is off, the track is non-local or video and
	 * needs the overlay, the draw-over-apps permission is held, and the view is not already
	 * attached; the parent check keeps addView from being called twice.
	 */
	fun attachOverlay() {
		if (!Options.pip && (!isCurrentPlayable() || currentTrack().isVideo())
			&& Settings.canDrawOverlays(this) && currentTrack().needsOverlay()
			&& overlayLayout?.parent == null
		) {
			try {
				Settings.canDrawOverlays(this)
				windowManager?.addView(overlayLayout, overlayParams)
			} catch (e: IllegalStateException) {
				CrashReporter.recordException(e)
			}
		}
	}

	/**
	 * Returns true only when removeViewImmediate was called without throwing; a null or detached
	 * view, picture-in-picture mode or a missing permission give false.
	 */
	fun detachOverlay(view: FrameLayout?): Boolean {
		var detached = false
		try {
			if (!Options.pip && view != null && view.parent != null && Settings.canDrawOverlays(this)) {
				windowManager?.removeViewImmediate(view)
				detached = true
			}
		} catch (e: Exception) {
			CrashReporter.recordException(e)
		}
		return detached
	}

	/**
	 * Clears the old handler with UiUtils.clear and replaces it, then posts ServiceTask 23 after
	 * 2500 ms; refreshTimers calls this on every idle report while the overlay is visible.
	 */
	fun scheduleTimeout() {
		timeoutHandler?.let { UiUtils.clear(it) }
		timeoutHandler = Handler(Looper.getMainLooper())
		timeoutHandler?.postDelayed(ServiceTask(this, 23), 2500L)
	}

	/**
	 * Only local tracks are sought. The task carrying the target is posted to the controller's
	 * handler, so it runs on that handler's thread rather than the caller's.
	 */
	@Synchronized
	fun seekTo(target: Long) {
		if (isCurrentPlayable()) {
			val controller = playbackController
			if (controller != null) {
				try {
					controller.handler.post(com.ironsource.O_2(controller, target, 2))
				} catch (e: IllegalStateException) {
					CrashReporter.recordException(e)
				}
			}
		}
	}

	/**
	 * Returns at once when the strength option is 0 and no effect exists. Otherwise it always
	 * rebuilds the effect on sessionId. If the new effect reports enabled and its strength
	 * differs, the target is set, and a target of 0 disables it. A disabled effect is enabled only
	 * for a positive target, for example 500 turns it on and sets 500. toShort wraps values above
	 * 32767.
	 */
	fun applyBassBoost(sessionId: Int) {
		if (Options.bassBoostStrength == 0 && bassBoostEffect == null) return
		try {
			bassBoostEffect?.release()
			bassBoostEffect = null
			val boost = BassBoost(0, sessionId)
			bassBoostEffect = boost
			if (boost.enabled) {
				val strength: Short = bassBoostEffect?.roundedStrength ?: 0
				val target = Options.bassBoostStrength
				if (strength.toInt() != target) {
					bassBoostEffect?.setStrength(target.toShort())
					if (Options.bassBoostStrength == 0) {
						bassBoostEffect?.setEnabled(false)
					}
					return
				}
			}
			val current = bassBoostEffect
			if (current != null && !current.enabled && Options.bassBoostStrength > 0) {
				bassBoostEffect?.setEnabled(true)
				bassBoostEffect?.setStrength(Options.bassBoostStrength.toShort())
			}
		} catch (e: RuntimeException) {
			CrashReporter.recordException(e)
		}
	}

	/**
	 * Follows the same rebuild pattern as applyBassBoost, using the preset option in place of a
	 * strength; a disabled effect gets its preset before it is enabled.
	 */
	fun applyReverb(sessionId: Int) {
		if (Options.reverbPreset == 0 && reverbEffect == null) return
		try {
			reverbEffect?.release()
			reverbEffect = null
			val reverb = PresetReverb(0, sessionId)
			reverbEffect = reverb
			if (reverb.enabled) {
				val preset: Short = reverbEffect?.preset ?: 0
				val target = Options.reverbPreset
				if (preset.toInt() != target) {
					reverbEffect?.setPreset(target.toShort())
					if (Options.reverbPreset == 0) {
						reverbEffect?.setEnabled(false)
					}
					return
				}
			}
			val current = reverbEffect
			if (current != null && !current.enabled) {
				val target = Options.reverbPreset
				if (target > 0) {
					reverbEffect?.setPreset(target.toShort())
					reverbEffect?.setEnabled(true)
				}
			}
		} catch (e: RuntimeException) {
			CrashReporter.recordException(e)
		}
	}

	/**
	 * Follows the same rebuild pattern as applyBassBoost; the virtualization mode is forced before
	 * each strength change.
	 */
	fun applyVirtualizer(sessionId: Int) {
		if (Options.virtualizerStrength == 0 && virtualizerEffect == null) return
		try {
			virtualizerEffect?.release()
			virtualizerEffect = null
			val virtualizer = Virtualizer(0, sessionId)
			virtualizerEffect = virtualizer
			if (virtualizer.enabled) {
				val strength: Short = virtualizerEffect?.roundedStrength ?: 0
				if (strength.toInt() != Options.virtualizerStrength) {
					virtualizerEffect?.forceVirtualizationMode(2)
					virtualizerEffect?.setStrength(Options.virtualizerStrength.toShort())
					if (Options.virtualizerStrength == 0) {
						virtualizerEffect?.setEnabled(false)
					}
					return
				}
			}
			val current = virtualizerEffect
			if (current != null && !current.enabled && Options.virtualizerStrength > 0) {
				virtualizerEffect?.setEnabled(true)
				virtualizerEffect?.forceVirtualizationMode(2)
				virtualizerEffect?.setStrength(Options.virtualizerStrength.toShort())
			}
		} catch (e: RuntimeException) {
			CrashReporter.recordException(e)
		}
	}

	/**
	 * Throws away any window the shared FloatingControls already holds and rebuilds it from
	 * scratch, bound to the static instance rather than this. The rebuild inflates the layout,
	 * wires its views, and adds it with a timed fade-in.
	 */
	fun showFloatingControls() {
		stateWatcherHandler?.let { UiUtils.clear(it) }
		userStopped = false
		// The empty block waits until no other thread holds this service's monitor, that is, until
		// any running @Synchronized method returns.
		synchronized(this) {}
		val controls = FloatingControls.instance
		PlaylistState.floatingShown = true
		val service = instance
		controls.service = service
		if (service != null) {
			// Removes the old root and clears every reference, so the blocks below fetch the
			// window manager and inflater again and inflate a new root.
			val manager = controls.windowManager
			if (manager != null) {
				val root = controls.root
				if (root != null) {
					try {
						manager.removeView(root)
					} catch (e: Exception) {
						CrashReporter.recordException(e)
					}
				}
				controls.windowManager = null
				controls.params = null
				controls.inflater = null
				controls.root = null
			}
			// Full-screen params with the legacy overlay type; the flags are passed as a number.
			val params = WindowManager.LayoutParams(-1, -1, overlayTypeLegacy, 16778248, PixelFormat.TRANSLUCENT)
			controls.params = params
			params.gravity = 83
			params.flags = params.flags or WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
			if (controls.windowManager == null) {
				instance?.let { controls.windowManager = it.getSystemService("window") as WindowManager? }
			}
			if (controls.inflater == null) {
				instance?.let { controls.inflater = it.getSystemService("layout_inflater") as android.view.LayoutInflater? }
			}
			if (controls.root == null) {
				val view = controls.inflater?.inflate(2131558709, null)
				controls.root = view
				view?.isSoundEffectsEnabled = false
				val seekImage = controls.root?.findViewById<ImageView>(2131363505)
				val seekLabel = controls.root?.findViewById<TextView>(2131363503)
				controls.titleView = controls.root?.findViewById<TextView>(2131363483)
				controls.artistView = controls.root?.findViewById<TextView>(2131361793)
				val dragHandle = controls.root?.findViewById<View>(2131362005)
				dragHandle?.setOnClickListener(ControlClick(controls, 0))
				dragHandle?.setOnTouchListener(DragListener(controls, instance))
				val firstButton = controls.root?.findViewById<View>(2131362061)
				val secondButton = controls.root?.findViewById<View>(2131362060)
				controls.buttons = arrayOf(firstButton, secondButton, controls.root?.findViewById<View>(2131362059))
				controls.timeView = controls.root?.findViewById<TextView>(2131362188)
				controls.progressView = controls.root?.findViewById<View>(2131363036)
				controls.messageView = controls.root?.findViewById<TextView>(2131363026)
				controls.closeButton = controls.root?.findViewById<Button>(2131362012)
				val background = controls.root?.findViewById<RelativeLayout>(2131363504)
				controls.background = background
				// Uses the notifier's background color, or a fixed color when there is no
				// notifier.
				background?.setBackgroundColor(notifier?.backgroundColor ?: -10395295)
				controls.refreshPlayState()
				if (instance != null) {
					val track = currentTrack()
					controls.titleView?.text = track.title
					controls.artistView?.text = track.artist
				}
				controls.refreshButtons()
				controls.closeButton?.setOnClickListener(ControlClick(controls, 1))
				seekImage?.setOnTouchListener(SeekTouch(seekImage, controls, seekLabel))
			}
			// The window is added only with the draw-over-apps permission. The fade task starts
			// 250 ms later and repeats every 50 ms, starting from alpha 0.3.
			if (Settings.canDrawOverlays(instance) && controls.windowManager != null) {
				val root = controls.root
				if (root != null && controls.params != null) {
					root.setOnTouchListener(TouchListener(controls, 4))
					controls.fading = true
					controls.alpha = 0.3f
					val timer = Timer()
					timer.schedule(FadeInTask(controls, timer, 0), 250L, 50L)
					controls.windowManager?.addView(controls.root, controls.params)
				}
			}
		}
	}

	/**
	 * Uses request code 1040, so this PendingIntent stays separate from the one openPlayerActivity
	 * makes with code 0.
	 */
	fun bringAppToFront() {
		val intent = Intent(this, MainActivity::class.java)
		intent.addFlags(604110848)
		val pending = PendingIntent.getActivity(this, 1040, intent, 201326592)
		try {
			pending.send()
		} catch (e: PendingIntent.CanceledException) {
			CrashReporter.recordException(e)
		}
	}

	/**
	 * Flips overlayVisible and runs one shared 300 ms alpha animation over every view in
	 * fadeViews, each posted to the main thread.
	 */
	fun toggleOverlayFade() {
		val animation: Animation
		val visibility: Int
		if (overlayVisible) {
			animation = AlphaAnimation(1f, 0f)
			overlayVisible = false
			visibility = View.INVISIBLE
		} else {
			animation = AlphaAnimation(0f, 1f)
			overlayVisible = true
			visibility = View.VISIBLE
		}
		animation.duration = 300L
		for (view in fadeViews) {
			mainThreadHandler.post(FadeTask(view, visibility, animation, 5))
		}
	}

	/**
	 * The flag is cleared before unregistering. If one unregisterReceiver call throws
	 * IllegalArgumentException, the receivers after it stay registered and the flag stays false.
	 */
	fun unregisterReceivers() {
		if (receiversRegistered) {
			receiversRegistered = false
			try {
				unregisterReceiver(connectivityListener)
				unregisterReceiver(noisyReceiver)
				unregisterReceiver(screenReceiver)
			} catch (e: IllegalArgumentException) {
				CrashReporter.recordException(e)
			}
		}
	}

	/**
	 * With the equalizer option off, the three side effects run on session id 0, and each returns
	 * at once if its option is 0 and it has no effect. With it on, the equalizer is enabled and
	 * its band levels are set from a preset or from the custom list.
	 */
	fun applyEqualizer() {
		if (!Options.eqEnabled) {
			applyBassBoost(0)
			applyVirtualizer(0)
			applyReverb(0)
			return
		}
		try {
			equalizerEffect?.enabled
			if (equalizerEffect?.enabled != true) {
				equalizerEffect?.setEnabled(true)
			}
			// -1 marks the count as not yet read. A 0 read while equalizerEffect is null stays cached for
			// the rest of the service's life.
			if (presetCount < 0) {
				presetCount = (equalizerEffect?.numberOfPresets ?: 0).toShort()
			}
			// Two extra slots follow the device presets. Example: 10 device presets give 12, and
			// an index of -1 becomes 12, which picks the custom levels; a stored index of 12 picks
			// them too.
			val totalPresets = presetCount + 2
			var effectiveIndex = Options.eqPresetIndex
			if (effectiveIndex == -1) {
				effectiveIndex = totalPresets
			}
			if (bandCount < 0) {
				bandCount = (equalizerEffect?.numberOfBands ?: 0).toShort()
			}
			val totalBands = bandCount
			val levelsArray = if (effectiveIndex == totalPresets) {
				EqualizerSettings.fitBands(Options.eqBandLevelsCustom, QueueEvents.bandCount(totalBands))
					.split(",").toTypedArray()
			} else {
				// Twelve built-in entries of five comma-separated levels, picked by index and then
				// fitted to the band count. An index past the split array throws, and the catch
				// below records it.
				val rawPresets = "300,0,0,0,300;500,300,-200,400,400;600,0,200,400,100;0,0,0,0,0;" +
						"300,0,0,200,-100;400,100,900,300,0;500,300,0,100,300;" +
						"400,200,-200,200,500;-100,200,500,100,-200;500,300,-100,300,500;" +
						"0,800,400,100,1000;-170,270,50,-220,200;"
				val presetLevels = EqualizerSettings.fitBands(
					rawPresets.split(";").toTypedArray()[effectiveIndex],
					QueueEvents.bandCount(totalBands)
				)
				presetLevels.split(",").toTypedArray()
			}
			val levels = if (levelsArray.isEmpty()) {
				null
			} else {
				Arrays.toString(levelsArray)
				// Each level is parsed as a Float and truncated, so "300.7" becomes 300; text that
				// does not parse throws and is recorded.
				ShortArray(levelsArray.size) { levelsArray[it].toFloat().toInt().toShort() }
			}
			// Levels are written only to an existing, enabled equalizer, and a band is set only
			// when its current level differs.
			if (!(levels == null || equalizerEffect == null || equalizerEffect?.enabled != true)) {
				for (band in levels.indices) {
					if (equalizerEffect?.getBandLevel(band.toShort()) != levels[band]) {
						equalizerEffect?.setBandLevel(band.toShort(), levels[band])
					}
				}
			}
		} catch (e: Exception) {
			CrashReporter.recordException(e)
		}
	}

	/**
	 * Stopping also posts ServiceTask 9 and refreshes the notification in its inactive form, which
	 * includes the widget broadcast.
	 */
	@Synchronized
	fun setPlaying(playing: Boolean) {
		this.playing = playing
		PlaybackQueue.isPlaying = playing
		if (!this.playing) {
			mainThreadHandler.post(ServiceTask(this, 9))
			updateNotification(false)
		}
	}

	// Trusted clients such as the system UI and car hosts get the browsable root.
	override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): MediaBrowserServiceCompat.BrowserRoot? {
		// A blank package name is never trusted, whatever its uid.
		val trusted = !clientPackageName.isBlank() && (1000 == clientUid ||
				android.os.Process.myUid() == clientUid ||
				clientPackageName == "com.android.systemui" ||
				clientPackageName == "com.google.android.wearable.app" ||
				isKnownAutoPackage(clientPackageName))
		// Connections from packages other than the system UI are always recorded; system UI
		// connections are recorded only while the main activity is active.
		if (Device.isActive(BaseApplication.mainActivity) || clientPackageName != "com.android.systemui") {
			lastClientPackage = clientPackageName
		}
		val extras = Bundle()
		// Search is offered only to trusted clients; content style hints go to every client.
		extras.putBoolean("android.media.browse.SEARCH_SUPPORTED", trusted)
		extras.putBoolean("android.media.browse.CONTENT_STYLE_SUPPORTED", true)
		extras.putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 2)
		extras.putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 1)
		// Untrusted clients get the "@empty@" root, which onLoadChildren answers with an empty
		// list.
		return if (trusted) {
			MediaBrowserServiceCompat.BrowserRoot("__ROOT__", extras)
		} else {
			MediaBrowserServiceCompat.BrowserRoot("@empty@", extras)
		}
	}

	/**
	 * Reads the field directly, without taking the service lock.
	 */
	val isPlaying: Boolean
		get() = playing

	/** The notification shows pause only while the current local track is ready. */
	fun isLoading(): Boolean = isPlaybackReady || !isCurrentPlayable()

	/**
	 * Goes through the synchronized playbackPosition getter, so it is 0 for non-local tracks.
	 */
	val currentPosition: Long
		get() = playbackPosition

	fun onPlaybackIdle() = refreshTimers()

	/** A new queue was set (1 play it) or restored (3 playing, 4 paused). */
	fun onPlayerStateChanged(state: Int) {
		// State 0 is ignored; any other value also starts the foreground service when needed.
		if (state != 0) handleQueueAction(state)
	}

	/** Below API 26 the overlay uses the older window type. */
	fun updateOverlayType() {
		overlayParams?.type = overlayTypeLegacy
	}

	fun ensureOverlayVisible() = showOverlayOnTop()

	fun stopRequested() {
		if (!busy && isCurrentPlayable()) {
			currentTrack().isVideo()
		}
	}

	override fun onLoadChildren(
		parentId: String,
		result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
	) {
		if (parentId == "@empty@") {
			result.sendResult(ArrayList())
			return
		}
		// detach must be called before returning, because the result is sent later from the
		// coroutine.
		result.detach()
		currentParentId = parentId
		lifecycleScope.launch(Dispatchers.IO) {
			// An empty list makes loadMediaItems read the stored playlist for any parentId under
			// the browsable root.
			result.sendResult(loadMediaItems(this@PlayerService, ArrayList()))
		}
	}

	/**
	 * Does nothing while the equalizer option is off. Otherwise it releases the old effects,
	 * builds a new equalizer on sessionId that starts disabled, and lets applyEqualizer enable it
	 * and set levels. The cached preset and band counts are not reset here.
	 */
	fun initEqualizer(sessionId: Int) {
		try {
			if (!Options.eqEnabled) {
				return
			}
			releaseEffects()
			val equalizer = Equalizer(0, sessionId)
			equalizerEffect = equalizer
			equalizer.setEnabled(false)
			applyEqualizer()
		} catch (e: Exception) {
			CrashReporter.recordException(e)
		}
	}

	/**
	 * The floating mini controls over other apps (ClickHandler 10, the "still there?" prompt): the
	 * overlay's frame, which TouchDragListener drags, is made on first use; then the controls come
	 * up and the overlay is brought on top (each only with the draw-over-apps permission).
	 */
	fun showMiniPlayer() {
		// The frame is full width and as tall as its content, pinned to the top at Options.y, and
		// not focusable, so key input keeps going to the app below.
		if (overlayLayout == null) {
			val params = WindowManager.LayoutParams(-1, -2, overlayTypeNew,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, android.graphics.PixelFormat.TRANSLUCENT)
			params.gravity = android.view.Gravity.TOP
			params.y = Options.y
			overlayParams = params
			overlayLayout = FrameLayout(this).also {
				it.layoutParams = params
				it.setOnTouchListener(app.player.listeners.TouchDragListener(this))
			}
		}
		showFloatingControls()
		showOverlayOnTop()
	}

	/**
	 * Does nothing while picture-in-picture is on or the overlay is already attached; otherwise
	 * the frame's own layout params get the newer window type before attachOverlay runs.
	 */
	@Synchronized
	fun showOverlayOnTop() {
		if (overlayLayout != null) {
			if (overlayLayout?.parent == null && !Options.pip) {
				val params = overlayLayout?.layoutParams as WindowManager.LayoutParams?
				params?.type = overlayTypeNew
				attachOverlay()
			}
		}
	}

	/**
	 * Restarts the overlay timeout while the overlay is visible. While userStopped is set, it also
	 * replaces the state watcher and posts ServiceTask 15 after 3500 ms.
	 */
	fun refreshTimers() {
		if (overlayVisible) {
			scheduleTimeout()
		}
		if (userStopped) {
			stateWatcherHandler?.let { UiUtils.clear(it) }
			val handler = Handler(Looper.getMainLooper())
			stateWatcherHandler = handler
			handler.postDelayed(ServiceTask(this, 15), 3500L)
		}
		currentTrack()
	}

	/**
	 * Example: a first action 3 sets restoreHandled and posts QueueTask. A later action 4 posts
	 * RestoreStateTask with the saved position, time, shuffle and play state, but only when the
	 * queue is non-empty, the position is set and the activity is active, and it always returns
	 * before QueueTask.
	 */
	fun handleQueueAction(action: Int) {
		if (!foregroundStarted) {
			Startup.start(applicationContext)
		}
		// Car clients and an already active activity do not bring the app to the front.
		if (!isKnownAutoPackage(lastClientPackage)) {
			if (!Device.isActive(BaseApplication.mainActivity)) {
				bringAppToFront()
			}
		}
		if (action == 3 || action == 4) {
			if (restoreHandled) {
				if (!PlaybackQueue.playlist.isEmpty() && Options.playlistPosition != -1) {
					val playlistPosition = Options.playlistPosition
					val positionMs = Options.positionMs
					val position = playbackPosition
					val shuffle = Options.shuffle
					val wasPlaying = playing
					if (Device.isActive(BaseApplication.mainActivity)) {
						BaseApplication.mainHandler.post(RestoreStateTask(playlistPosition, positionMs, shuffle, wasPlaying, position))
					}
				}
				return
			}
			restoreHandled = true
		}
		// QueueTask is posted only when the queue already holds tracks.
		if (!PlaybackQueue.playlist.isEmpty()) {
			mainThreadHandler.post(QueueTask(action, this, 10))
		}
	}

	/**
	 * Width 0 means the params are still as the foreground path made them; only then, for a
	 * non-local or video track, is stopRequested called.
	 */
	@Synchronized
	fun checkHiddenOverlay() {
		val params = overlayParams
		if (params != null && params.width == 0 && (!isCurrentPlayable() || currentTrack().isVideo())) {
			stopRequested()
		}
	}

	/**
	 * Stores the time that openPlayerActivity compares against its 5000 ms window.
	 */
	fun markStarted() {
		suspendedPlayback = false
		lastStartTime = System.currentTimeMillis()
		busy = false
		refreshOverlayState(this)
	}

	@Synchronized
	fun resetStartStateLocal() {
		isCurrentPlayable()
	}

	/**
	 * The dispatcher is told first. The media browser action gets the real binder from the
	 * superclass, and any other intent gets a plain Binder with no interface.
	 */
	override fun onBind(intent: Intent): IBinder? {
		lifecycleRegistry.onServicePreSuperOnBind()
		return if ("android.media.browse.MediaBrowserService" == intent.action) {
			super.onBind(intent)
		} else {
			Binder()
		}
	}

	/**
	 * Rotates the overlay position for web-player tracks outside picture-in-picture, then clamps
	 * it to the screen. Example: x 100 and y 400 turning landscape with height 1080 give x 400 and
	 * y 980; with a status bar of 60 and a window height of 300, y becomes 1020 - 300 = 720.
	 */
	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		if (currentTrack().usesWebPlayer() && !Options.pip) {
			val isLandscape = newConfig.orientation == 2
			overlayParams?.let { params ->
				val xBefore = params.x
				val width = Screen.size(this, true).x
				val height = Screen.size(this, true).y
				if (isLandscape) {
					params.x = params.y
					params.y = height - xBefore
				} else {
					params.x = width - params.y
					params.y = xBefore
				}
				if (params.x < 0) {
					params.x = 0
				}
				if (params.y < 0) {
					params.y = 0
				}
				// The far-edge clamps run after the zero clamps, so a window wider than the screen
				// ends with a negative x.
				if (params.x + params.width > width) {
					params.x = width - params.width
				}
				val bottom = height - UiUtils.statusBarHeight
				if (params.y + params.height > bottom) {
					params.y = bottom - params.height
				}
				stopRequested()
			}
		}
	}

	/**
	 * The session token is set here so browser clients can connect, and the static instance is
	 * published only after the session exists.
	 */
	override fun onCreate() {
		super.onCreate()
		lifecycleRegistry.onServicePreSuperOnCreate()
		notifier = PlaybackNotifier(this)
		val manager: PackageManager? = packageManager
		val launchIntent = manager?.getLaunchIntentForPackage(packageName)
		val pendingIntent = if (launchIntent != null) {
			PendingIntent.getActivity(this, 0, launchIntent, 335544320)
		} else null
		// The session activity is the app's launch intent, or null when the package has none.
		val session = MediaSessionCompat(this, "AT Player")
		session.setSessionActivity(pendingIntent)
		session.setCallback(SessionCallback())
		session.isActive = true
		mediaSession = session
		sessionToken = session.sessionToken
		instance = this
		val connection = CarConnection(this)
		carConnection = connection
		Device.registerReceiverCompat(this, connection.receiver, IntentFilter("androidx.car.app.connection.action.CAR_CONNECTION_UPDATED"))
		// Starts one asynchronous query of the car connection state; later changes arrive through
		// the receiver registered just above.
		connection.queryHandler.startQuery(42, null, CarConnection.uri, arrayOf("CarConnectionState"), null, null, null)
	}

	/**
	 * The static instance is cleared first so code elsewhere stops reaching this service. Then
	 * receivers, wake lock, overlay, controller, effects, the notification with id 11 and pending
	 * handler posts are released, and the media session is released last.
	 */
	override fun onDestroy() {
		lifecycleRegistry.onServicePreSuperOnDestroy()
		instance = null
		SessionTimes.startedAt = -1L
		SessionTimes.endedAt = -1L
		foregroundStarted = false
		EqualizerSettings.release(this)
		serviceActive = false
		unregisterReceivers()
		carConnection?.let {
			it.context.unregisterReceiver(it.receiver)
		}
		wakeLock?.release()
		detachOverlay(overlayLayout)
		detachOverlay(null)
		// Stops the controller if it is playing or loading before releasing the effects and
		// dropping the reference.
		if (playbackController != null) {
			resetStartState()
			releaseEffects()
			playbackController = null
		}
		overlayLayout = null
		BaseApplication.mainActivity?.onServiceDestroyed()
		notifier?.let {
			NotificationManagerCompat.from(it.service).cancel(11)
		}
		notifier?.let {
			it.service.unregisterReceiver(it)
		}
		timeoutHandler?.let { UiUtils.clear(it) }
		stateWatcherHandler?.let { UiUtils.clear(it) }
		UiUtils.clear(mainThreadHandler)
		notificationHandler?.let { UiUtils.clear(it) }
		mediaSession?.let { session ->
			session.isActive = false
			session.release()
		}
		super.onDestroy()
	}

	/**
	 * Forwards the deprecated start callback to the lifecycle dispatcher before the superclass.
	 */
	@Deprecated("Deprecated in Java")
	override fun onStart(intent: Intent?, startId: Int) {
		lifecycleRegistry.onServicePreSuperOnStart()
		@Suppress("DEPRECATION")
		super.onStart(intent, startId)
	}

	/**
	 * The foreground action performs the one-time setup, and the widget actions move through the
	 * queue. With an empty queue, each widget action shows a toast and requests a queue instead.
	 */
	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		super.onStartCommand(intent, flags, startId)
		if (intent != null) {
			val action = intent.action
			if (action != null) {
				if ("com.atpc.foreground" == action) {
					// Set before the foreground attempt, so a failed start still counts as
					// started.
					foregroundStarted = true
					try {
						val builder = NotificationCompat.Builder(this, "playback_notification")
						builder.setSmallIcon(2131231390)
						builder.setContentTitle(getString(2131886814))
						val notification = builder.build()
						if (Versions.usesForegroundType()) {
							ForegroundStarter.start(this, notification)
						} else {
							// The same notification id 11 is cancelled in onDestroy.
							startForeground(11, notification)
						}
					} catch (e: Exception) {
						CrashReporter.recordException(e, CrashReporter.buildErrorDetails(e, true))
					}
					windowManager = getSystemService("window") as WindowManager?
					playbackController = PlaybackController(this, ServiceFunction(this, 0))
					// A new controller is built on every foreground intent and replaces the shared
					// one.
					val powerManager = getSystemService("power") as PowerManager?
					if (powerManager != null) {
						val lock = powerManager.newWakeLock(1, PlayerService::class.java.name)
						wakeLock = lock
						// Not reference counted, so a single release frees the lock however many
						// times it was acquired.
						lock?.setReferenceCounted(false)
					}
					// Starts at 0 by 0; checkHiddenOverlay relies on that width.
					overlayParams = WindowManager.LayoutParams(0, 0, overlayTypeLegacy, 16777736, -3)
					// Sets the hidden no-move-animation flag so the overlay jumps instead of animating.
					try {
						// If either field is missing, the exception is recorded and the params
						// keep their plain flags.
						val layoutParamsClass = Class.forName("android.view.WindowManager\$LayoutParams")
						val privateFlagsField = layoutParamsClass.getField("privateFlags")
						val noMoveAnimField = layoutParamsClass.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION")
						val currentFlags = privateFlagsField.getInt(overlayParams)
						val newFlags = noMoveAnimField.getInt(overlayParams) or currentFlags
						privateFlagsField.setInt(overlayParams, newFlags)
					} catch (e: Exception) {
						CrashReporter.recordException(e)
					}
					// A second foreground intent unregisters the earlier receivers before
					// registering new ones.
					if (receiversRegistered) {
						unregisterReceivers()
					}
					val networkReceiver = NetworkReceiver()
					networkReceiver.listeners = ArrayList()
					networkReceiver.ignoreNext = true
					networkReceiver.connected = null
					connectivityListener = networkReceiver
					networkReceiver.listeners!!.add(NetworkListener())
					val connected = networkReceiver.connected
					if (connected != null) {
						connected == true
					}
					connectivityListener?.let {
						Device.registerReceiverCompat(this, it, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
					}
					// The headset receiver and its filter live in the companion, so they are
					// created once and reused by later services.
					if (noisyReceiver == null) {
						noisyReceiver = HeadsetReceiver()
						val newFilter = IntentFilter()
						headsetFilter = newFilter
						newFilter.addAction("android.intent.action.HEADSET_PLUG")
						headsetFilter?.addAction("android.media.AUDIO_BECOMING_NOISY")
						headsetFilter?.priority = 1000
					}
					val headsetReceiver = noisyReceiver
					if (headsetReceiver != null) {
						val filter = headsetFilter
						if (filter != null) {
							Device.registerReceiverCompat(this, headsetReceiver, filter)
						}
					}
					val screenFilter = IntentFilter()
					screenFilter.addAction("android.intent.action.SCREEN_OFF")
					screenFilter.addAction("android.intent.action.USER_PRESENT")
					// Screen-off and user-present broadcasts are received through this runtime
					// registration.
					val screen = ScreenReceiver(0)
					screenReceiver = screen
					Device.registerReceiverCompat(this, screen, screenFilter)
					receiversRegistered = true
					applicationContext
					stopRequested()
					SessionTimes.startedAt = System.currentTimeMillis()
					mainThreadHandler.postDelayed(startRunnable, 2000L)
				} else if ("com.atpc.widgets.previous" == action) {
					// With an empty queue, queue action 2 only gets posted, so playPrevious still
					// sees the empty queue and returns at once.
					if (PlaybackQueue.playlist.isEmpty()) {
						Toasts.showRes(this, 2131886814, 1)
						handleQueueAction(2)
					}
					playPrevious()
				} else if ("com.atpc.widgets.play" == action) {
					if (PlaybackQueue.playlist.isEmpty()) {
						Toasts.showRes(this, 2131886814, 1)
						handleQueueAction(1)
					} else {
						startPlayback(false)
					}
				} else if ("com.atpc.widgets.pause" == action) {
					if (PlaybackQueue.playlist.isEmpty()) {
						Toasts.showRes(this, 2131886814, 1)
						handleQueueAction(2)
					} else {
						startPlayback(false)
					}
				} else if ("com.atpc.widgets.next" == action) {
					if (PlaybackQueue.playlist.isEmpty()) {
						Toasts.showRes(this, 2131886814, 1)
						handleQueueAction(2)
					} else {
						playNext(true)
					}
				}
			}
		}
		return 2
	}

	/**
	 * The player is rebound on each call, so a controller built later still reaches the view;
	 * non-video tracks hide it.
	 */
	fun setPlayerViewVisibleOrHidden(visible: Boolean) {
		if (visible) {
			if (currentTrack().isVideo()) {
				if (playerView == null) {
					val view = overlayLayout?.findViewById<PlayerView>(2131362288)
					playerView = view
					view?.player = playbackController?.player
				}
				playerView?.visibility = View.VISIBLE
				playerView?.player = playbackController?.player
			} else {
				playerView?.visibility = View.INVISIBLE
			}
			isCurrentPlayable()
		} else {
			playerView?.visibility = View.INVISIBLE
		}
	}

	/**
	 * Synchronized on the service; it is 0 for non-local tracks and when the controller has no
	 * player.
	 */
	@get:Synchronized
	val playbackPosition: Long
		get() {
			var position = 0L
			if (isCurrentPlayable()) {
				val player = playbackController?.player
				if (player != null) {
					position = playbackController?.positionMs ?: 0L
				}
			}
			return position
		}

	/**
	 * True only for a local track whose controller reports it is prepared.
	 */
	@get:Synchronized
	val isPlaybackReady: Boolean
		get() {
			if (isCurrentPlayable()) {
				val controller = playbackController
				return controller != null && controller.prepared
			}
			return false
		}

	/**
	 * Saves the index and start time into Options first, so currentTrack returns the requested
	 * track. Placeholders stop here, live types go to LiveStreams, and unavailable tracks post an
	 * error. The rest either load into the controller when local or go to the overlay path.
	 */
	@Synchronized
	fun playTrackAt(start: Long, trackIndex: Int, checkOnline: Boolean) {
		if (UsageTracker.lastEvent != -1L) {
			UsageTracker.instance.record(this)
		}
		Options.positionMs = start
		Options.playlistPosition = trackIndex
		resumeFromPause()
		val track = currentTrack()
		if (track.isPlaceholder()) {
			return
		}
		val type = track.type
		// These track types are resolved off the main thread.
		if (type == 150 || type == 160 || type == 170) {
			CoroutineScope(Dispatchers.IO).launch {
				LiveStreams.open(this@PlayerService, track, trackIndex)
			}
			return
		}
		if (!Availability.isPlayable(track)) {
			mainThreadHandler.post(ServiceTask(this, 19))
			return
		}
		// Audio tracks played outside the web player shrink the overlay, unless it is already
		// suspended.
		if (!track.usesWebPlayer() && !track.isVideo() && !suspendedPlayback) {
			minimizeOverlay()
		}
		BaseApplication.mainHandler.post(FlagTask(false, 0))
		// && binds tighter than ||. A local, non-stream, non-remote track that is not a pending
		// download plays offline, and everything else needs Device.isOnline; for example, a
		// downloaded local file passes with no network.
		if (isCurrentPlayable() && !track.isStream() && !track.isRemote() && (!track.isDownload() || track.isDownloaded())
			|| Device.isOnline(this, false)
		) {
			if (!isCurrentPlayable() && !PlaybackQueue.playlist.isEmpty()) {
				// A non-local track whose title Text.isBlocked flags is skipped, subject to the
				// same seven-failure limit.
				if (Text.isBlocked(track.title)) {
					if (failureCount++ > 5) {
						failureCount = 0
						mainThreadHandler.post(ServiceTask(this, 22))
					} else {
						playNext(true)
					}
					return
				}
			}
			if (!isCurrentPlayable()) {
				// Non-local tracks need an interactive device and either overlay permission or
				// picture-in-picture; without them the track is skipped.
				val canShow = Device.isInteractive(this) && (Settings.canDrawOverlays(this) || Options.pip)
				if (!canShow) {
					if (failureCount++ > 5) {
						failureCount = 0
						val message = if (Settings.canDrawOverlays(this)) {
							Text.withSupportHint(getString(2131887371))
						} else {
							getString(2131886410)
						}
						mainThreadHandler.post(com.unity3d.services.ads.gmascar.managers.a_2(28, this, message))
					} else {
						playNext(true)
					}
					return
				}
			}
			if (isCurrentPlayable()) {
				if (!busy && isCurrentPlayable() && !suspendedPlayback) {
					mainThreadHandler.post(ServiceTask(this, 6))
				}
				track.isVideo()
				playbackController?.load(track, start, true)
			} else {
				mainThreadHandler.post(ServiceTask(this, 3))
				val activity = BaseApplication.mainActivity
				if (activity != null) {
					// Hands the overlay to the activity for picture-in-picture only when the
					// activity is active and has no overlay yet.
					if (Device.isActive(activity) && Options.pip && activity.pipOverlay == null) {
						val overlay = overlayLayout
						if (overlay != null) {
							activity.pipOverlay = overlay
							activity.showPip(activity.playerContainer)
						}
					}
				}
				// Reads as pip || (!busy && suspendedPlayback).
				if (Options.pip || !busy && suspendedPlayback) {
					resumePlayerIfNeeded()
				}
				setPlayerViewVisibleOrHidden(false)
				// Stops a local track still playing or loading in the controller while the overlay
				// plays.
				resetStartState()
			}
			return
		}
		// When offline with checkOnline set, ServiceTask 20 is posted and no skip happens.
		if (checkOnline) {
			mainThreadHandler.post(ServiceTask(this, 20))
			return
		}
		if (failureCount++ > 5) {
			failureCount = 0
			mainThreadHandler.post(ServiceTask(this, 21))
		} else {
			playNext(true)
		}
	}

	fun resumePlayerIfNeeded() {
		if (suspendedPlayback) {
			suspendedPlayback = false
			stopRequested()
		}
	}

	/**
	 * Marks playback suspended and shrinks the overlay to 1 by 1 at x 0 and y Options.y. The width
	 * of 1 keeps it out of checkHiddenOverlay's width-0 test, and the update applies only to an
	 * attached overlay.
	 */
	fun minimizeOverlay() {
		if (!awaitingSession) {
			isCurrentPlayable()
		}
		userStopped = false
		stateWatcherHandler?.let { UiUtils.clear(it) }
		suspendedPlayback = true
		userStopped = false
		isCurrentPlayable()
		val params = overlayParams
		params?.x = 0
		params?.y = Options.y
		params?.width = 1
		params?.height = 1
		updateOverlayLayout(overlayLayout, params)
	}

	/**
	 * Holds state that other classes read without a reference to the service; instance is set in
	 * onCreate and cleared in onDestroy.
	 */
	companion object {
		/**
		 * Created when the class loads and shared by every service object; onDestroy clears it
		 * through UiUtils.clear.
		 */
		val mainThreadHandler = Handler(Looper.getMainLooper())
		val mainHandler get() = mainThreadHandler
		/**
		 * From Oreo on both types are the same value; below it they differ.
		 */
		val overlayTypeNew = if (Versions.atLeastOreo()) 2038 else 2010
		val overlayTypeLegacy = if (!Versions.atLeastOreo()) 2007 else 2038
		var overlayVisible = false
		/** Set while the floating player is not to come back by itself. */
		var overlayBlocked = false
		/**
		 * Set by minimizeOverlay, and cleared by resumeFromPause, markStarted and
		 * resumePlayerIfNeeded.
		 */
		var suspendedPlayback = false
		var awaitingSession = false
		var wakeLock: PowerManager.WakeLock? = null
		/**
		 * Created in the foreground path and set to null in onDestroy; volatile because it is read
		 * from several threads.
		 */
		@Volatile
		var playbackController: PlaybackController? = null
		/**
		 * Created by showMiniPlayer and set to null in onDestroy.
		 */
		var overlayLayout: FrameLayout? = null
		var windowManager: WindowManager? = null
		var serviceActive = false
		var headsetFilter: IntentFilter? = null
		var noisyReceiver: HeadsetReceiver? = null
		@JvmField
		var instance: PlayerService? = null

		init {
			RelativeLayout.LayoutParams(-1, -1)
		}

		/**
		 * Acts only outside picture-in-picture when the given layout is attached; errors are
		 * recorded.
		 */
		fun updateOverlayLayout(layout: FrameLayout?, params: WindowManager.LayoutParams?) {
			try {
				if (!Options.pip && layout?.parent != null) {
					windowManager?.updateViewLayout(overlayLayout, params)
				}
			} catch (e: Exception) {
				CrashReporter.recordException(e)
			}
		}

		/**
		 * A playing controller is always stopped. An idle one is stopped only while its player is
		 * still loading, and nothing happens without a controller or player.
		 */
		fun resetStartState() {
			val controller = playbackController
			if (controller == null || !controller.isPlaying()) {
				val current = playbackController ?: return
				val player = current.player ?: return
				if (!player.isLoading) {
					return
				}
			}
			playbackController?.stop()
		}

		/**
		 * Queue ids come from hashCode, so two tracks with equal hashes share an id.
		 */
		fun toQueueItems(tracks: List<Track>): ArrayList<MediaSessionCompat.QueueItem> {
			val items = ArrayList<MediaSessionCompat.QueueItem>(tracks.size)
			for (track in tracks) {
				val description = MediaDescriptionCompat.Builder()
					.setMediaId(track.id.toString())
					.setTitle(track.title)
					.setSubtitle(track.subtitle())
					.build()
				items.add(MediaSessionCompat.QueueItem(description, track.hashCode().toLong()))
			}
			return items
		}

		// Falls back to the stored playlist when no tracks are given; at most 300 items are returned.
		suspend fun loadMediaItems(service: PlayerService, list: ArrayList<Track>): ArrayList<MediaBrowserCompat.MediaItem> {
			// The stored playlist is read on Background.context. Local tracks get an icon URI
			// built by Text.coverUrl from the album id and cover, and other tracks use coverArt as
			// given.
			val items = ArrayList<MediaBrowserCompat.MediaItem>()
			val tracks: List<Track>
			if (!list.isEmpty()) {
				tracks = list
			} else {
				val playlist = Playlist()
				withContext(Background.context) {
					PlaylistLoader.load(service, playlist)
				}
				tracks = playlist.tracks
			}
			val size = tracks.size
			var index = 0
			while (index < size && index <= 299) {
				val builder = MediaDescriptionCompat.Builder()
					.setMediaId(tracks[index].id.toString())
					.setTitle(tracks[index].title)
				val track = tracks[index]
				val icon = if (track.isLocal()) {
					Text.coverUrl(track.albumId, track.coverArt)
				} else {
					track.coverArt
				}
				val description = builder.setIconUri(Uri.parse(icon)).build()
				items.add(MediaBrowserCompat.MediaItem(description, 2))
				index++
			}
			return items
		}

		fun awaitLock(service: PlayerService) {
			synchronized(service) {}
		}

		/**
		 * Exact matches only; these names also count as trusted in onGetRoot.
		 */
		fun isKnownAutoPackage(pkg: String): Boolean {
			return pkg == "com.google.android.mediasimulator" ||
					pkg == "com.google.android.carassistant" ||
					pkg == "com.google.android.projection.gearhead" ||
					pkg == "com.google.android.autosimulator" ||
					pkg == "com.google.android.googlequicksearchbox"
		}

		fun refreshOverlayState(service: PlayerService) {
			if (!awaitingSession) {
				isCurrentPlayable()
			}
		}

		/**
		 * Returns 0 with no controller, which cannot be told apart from the first track.
		 */
		fun currentTrackIndex(): Int = playbackController?.currentIndex() ?: 0

		/**
		 * A position outside the queue, such as -1, gives Tracks.empty.
		 */
		fun currentTrack(): Track {
			val queue = PlaybackQueue.playlist.tracks
			val pos = Options.playlistPosition
			return if (pos in queue.indices) queue[pos] else Tracks.empty
		}

		/**
		 * Example with 5 tracks at position 4: repeat 0 returns "". Repeat 1 moves to 5 and
		 * selects track 0. Forced repeat 2 moves to 5 and steps back to 4. Repeat 2 without force
		 * never moves, so the current track's key comes back.
		 */
		fun advanceToNext(force: Boolean): String {
			if (PlaybackQueue.playlist.isEmpty()) return ""
			if (Options.repeat == 0 && Options.playlistPosition >= PlaybackQueue.playlist.tracks.size - 1) return ""
			if (Options.repeat != 2 || force) {
				Options.playlistPosition++
				if (Options.playlistPosition >= PlaybackQueue.playlist.tracks.size) {
					if (Options.repeat == 1) {
						QueueEvents.select(0, true)
					} else {
						Options.playlistPosition--
					}
				} else {
					QueueEvents.select(Options.playlistPosition, true)
				}
			}
			return currentTrack().key
		}

		/**
		 * Repeat 0 at position 0 returns null. Repeat 1 at 0 selects the last track. Any other
		 * repeat value at 0 steps to -1 and back to 0, returning the first track's key.
		 */
		fun retreatToPrevious(): String? {
			if (PlaybackQueue.playlist.isEmpty()) return null
			if (Options.repeat == 0 && Options.playlistPosition <= 0) return null
			Options.playlistPosition--
			if (Options.playlistPosition < 0) {
				if (Options.repeat == 1) {
					QueueEvents.select(PlaybackQueue.playlist.tracks.size - 1, true)
				} else {
					Options.playlistPosition++
				}
			} else {
				QueueEvents.select(Options.playlistPosition, true)
			}
			return currentTrack().key
		}

		/**
		 * In this service "playable" means local; it picks the controller path over the overlay
		 * path everywhere.
		 */
		fun isCurrentPlayable(): Boolean = currentTrack().isLocal()
	}
}
