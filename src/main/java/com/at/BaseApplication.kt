/*
 * Sets up the process when the application starts: it builds and starts a client, watches the
 * foreground state, copies saved options from a properties file into the Options fields by
 * reflection, picks the dialog theme from those options and starts a periodic background task.
 * Loading must come before the theme choice and the pip check, which read the loaded values. The
 * companion object holds process-wide flags and references that awaitStartup reads and changes.
 * onActivityReady starts ad setup at most once per instance.
 */
package com.at

import app.events.ReloadTracksFragmentEvent
import org.greenrobot.eventbus.EventBus
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import callbacks.AppCallback
import client.ClientBuilder
import com.at.components.options.Options
import com.bumptech.glide.Glide
import connection.ConnectionCallback
import factories.ValueFactory
import app.main.handlers.AdsInitCoroutine
import app.main.handlers.AppContextHolder
import app.main.handlers.AnalyticsTracker
import app.main.handlers.BaseAppApplication
import app.main.handlers.CrashReporter
import handlers.DebugFlags
import app.main.handlers.ForegroundObserver
import app.main.handlers.MainActivityRefreshJob
import app.main.handlers.PeriodicAppTask
import app.main.handlers.PlaybackQueue
import app.main.handlers.PlayerPositionUpdateJob
import app.util2.AppHelpers
import images.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import startup.Startup
import state.ClientHolder
import app.storage.OptionsStore
import app.support.SdkChecks
import app.ui.DialogUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.HashMap
import java.util.Properties
import java.util.concurrent.atomic.AtomicBoolean

class BaseApplication : BaseAppApplication() {
	/**
	 * Runs at construction, before onCreate, so DebugFlags and AppContextHolder hold this
	 * instance, and app and appContext are non-null, before any lifecycle callback.
	 */
	init {
		DebugFlags.instance = this
		AppContextHolder.context = this
	}

	private val scope by lazy(ValueFactory(10))

	override fun onCreate() {
		super.onCreate()

		// build the client, keep it and start it
		val builder = ClientBuilder(this)
		builder.listener = ClientHolder.listener
		builder.callback = AppCallback(14)
		val client = builder.build()
		ClientHolder.client = client
		client.start(ConnectionCallback(this))

		ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundObserver.INSTANCE)

		// load the saved options, if any, into Options
		val filesDir = filesDir
		// Without the file, Options keeps its defaults and the pip check below is skipped as well.
		if (File(filesDir, "atplayer.properties").exists()) {
			val properties = Properties()
			val file = File(filesDir, "atplayer.properties")
			var stream: FileInputStream? = null
			try {
				if (file.exists()) {
					stream = FileInputStream(file)
					properties.load(stream)
				}
			} catch (e: IOException) {
				// A read error is only recorded; the loop below still applies whatever the
				// properties object holds.
				CrashReporter.recordException(e)
			} catch (e: IllegalArgumentException) {
				// a malformed file is dropped
				CrashReporter.recordException(e)
				file.delete()
			} finally {
				try {
					// The stream stays null when the file vanished between the checks, so close is
					// skipped.
					stream?.close()
				} catch (e: IOException) {
					CrashReporter.recordException(e)
				}
			}
			OptionsStore.properties = properties
			for (key in properties.keys) {
				val name = key.toString()
				// Keys without an entry in OptionsStore.fields are ignored.
				val field = OptionsStore.fields[name] ?: continue
				var value = OptionsStore.properties[name].toString()
				try {
					// skip fields added by the compilers
					if (listOf("INSTANCE", "\$stable").contains(field.name)) continue
					val type = field.type
					// An empty value becomes false or 0, so a saved key with no text resets the
					// field instead of throwing; text such as "abc" for an Int throws
					// NumberFormatException, an IllegalArgumentException, which is recorded below
					// and leaves that field unchanged.
					if (type == Boolean::class.javaPrimitiveType) {
						if (value.isEmpty()) value = "false"
						field.setBoolean(Options::class.java, value.toBoolean())
						continue
					}
					if (type == Int::class.javaPrimitiveType) {
						if (value.isEmpty()) value = "0"
						field.setInt(Options::class.java, value.toInt())
						continue
					}
					if (type == Float::class.javaPrimitiveType) {
						if (value.isEmpty()) value = "0"
						field.setFloat(Options::class.java, value.toFloat())
						continue
					}
					if (type == Long::class.javaPrimitiveType) {
						if (value.isEmpty()) value = "0"
						field.setLong(Options::class.java, value.toLong())
						continue
					}
					// Any type other than these four primitives receives the raw string.
					field.set(Options::class.java, value)
				} catch (e: IllegalAccessException) {
					CrashReporter.recordException(e)
				} catch (e: IllegalArgumentException) {
					CrashReporter.recordException(e)
				}
			}
			// A saved pip setting of true is turned off when SdkChecks.supportsPip() is false.
			if (Options.pip && !SdkChecks.supportsPip()) {
				Options.pip = false
			}
		}

		DialogUtils.dialogTheme =
			if (Options.light) R.style.AudiophileThemeLight
			else R.style.AudiophileThemeDark

		// Runs on the IO dispatcher in GlobalScope, so it is not cancelled with any activity.
		GlobalScope.launch(Dispatchers.IO, block = PeriodicAppTask(this))

		AppHelpers.logEventSimple("app_started")
	}

	override fun onTrimMemory(level: Int) {
		super.onTrimMemory(level)
		// Hands the system's trim level to Glide so it can shrink its memory caches.
		Glide.get(this)
			.trimMemory(level)
	}

	override fun onLowMemory() {
		super.onLowMemory()
		Glide.get(this)
			.clearMemory()
	}

	/** Shuffles the home slider's top tracks (each its id and "artist title") and hands them to the slider. */
	fun shuffleLists(list: ArrayList<Array<String>>) {
		list.shuffle()
		// The caller's list is shuffled in place; postValue lets this run from any thread, and
		// observers get the list on the main thread.
		sliderItems.postValue(list)
	}

	companion object {
		/** The running application, null before it starts. */
		val app: BaseApplication? get() = appContext as? BaseApplication
		/** The home slider's slides, as shuffleLists last gave them. */
		@JvmField val sliderItems = androidx.lifecycle.MutableLiveData<List<Array<String>>>()
		var adsEnabled = false
		var initialized2 = false
		var startupDone = false
		var ready = false
		var consentShown = false
		var resumed = false
		var launching = false
		var wasPlaying = false
		@JvmField var mainActivity: MainActivity? = null
		var pipActive = false
		@JvmField val lock = AnalyticsTracker()
		@JvmField
		val mainHandler = Handler(Looper.getMainLooper())
		var cache = HashMap<Any, Any>()

		val isDebugBuild = true
		/** The toolbar search text being run, without carriage returns. */
		var currentQuery: String = ""
		@Volatile
		@JvmField var listUrlFormat: String = ""
		var versionName: String = ""
		var deviceId: String = ""
		var firstRun = true
		var enabled = true
		/** The application context (AppContextHolder's), null before the application starts. */
		val appContext: android.content.Context? get() = AppContextHolder.context

		/** Logs [prefix] + the track's provider type, with its title and artist. */
		/** A track was stored and played (unnamed.PlaylistLoader): open track lists reload. */
		@JvmStatic
		fun updateActivityPlaylist() = EventBus.getDefault().post(ReloadTracksFragmentEvent())


		@JvmStatic
		fun logTrackEvent(prefix: String, track: app.artist.Track) {

			AppHelpers.logAnalyticsEvent(prefix + track.type, arrayOf(arrayOf("title", track.title), arrayOf("artist", track.artist)))
		}

		@JvmStatic
		suspend fun awaitStartup(app: BaseApplication) {
			// A lastStartMs of -1 gives a delay of -1; otherwise the start time is stamped now and
			// pendingDelayMs is taken, so a pendingDelayMs of -1 also counts as no delay.
			val delayMs = if (Startup.lastStartMs == -1L) {
				-1L
			} else {
				Startup.lastStartMs = System.currentTimeMillis()
				Startup.pendingDelayMs
			}
			val hasDelay = delayMs != -1L

			if (!initialized2 && !hasDelay) return
			// Setting launching first keeps later calls from running the refresh again, and
			// wasPlaying keeps the playing state from just before the refresh.
			if (initialized2 && !hasDelay && !launching) {
				launching = true
				wasPlaying = PlaybackQueue.isPlaying
				// The refresh runs on the main thread; image loading is then set up back on the
				// caller's context.
				withContext(Dispatchers.Main) { MainActivityRefreshJob().run() }
				ImageLoader.initialize(app.applicationContext)
			}
			if (!PlaybackQueue.isPlaying) return
			// The position job runs only when isCurrentTrackNotLocal is false, the activity exists
			// and is not resumed, and launching is false, so never in a call that has just started
			// the refresh above.
			if (!PlaybackQueue.isCurrentTrackNotLocal) {
				val activity = mainActivity
				if (activity != null && !activity.isResumed() && !launching) {
					withContext(Dispatchers.Main) { PlayerPositionUpdateJob().run() }
				}
			}
		}
	}
	private val started = AtomicBoolean(false)
	fun onActivityReady(activity: MainActivity) {
		// getAndSet makes only the first call go on, even when calls race.
		if (started.getAndSet(true)) return
		// The new scope is tied to no lifecycle, so ad setup continues if the activity is
		// destroyed.
		CoroutineScope(Dispatchers.IO).launch { AdsInitCoroutine(activity).execute() }
	}
}
