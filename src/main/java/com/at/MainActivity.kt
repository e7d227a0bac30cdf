package com.at

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.at.components.equalizer.EqActivity
import android.widget.ProgressBar
import android.content.IntentFilter
import android.content.res.Configuration
import androidx.lifecycle.Lifecycle
import app.player.listeners.PipActionReceiver
import app.receiver.CloseDialogReceiver
import app.support.AppUtils
import app.youtube.parse.NotificationSupport
import app.lyrics.LyricsFragment
import app.main.handlers.ProgressUpdater2
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.main.handlers.PlaybackQueue
import app.main.handlers.restorePlaylist
import app.playlist4.Playlist
import com.at.components.options.Options
import com.at.player.PlayerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loader.PlaylistLoader
import service.Startup
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import app.main.handlers.VolumeSeekListener
import app.ui.LocalizedAppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.dispatch2.ConfigHolder
import app.dispatch2.ScreenNavigator
import app.main.handlers.PagerChangeListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The main screen: toolbar, drawer, the tabs over their pager and the player bottom sheet.
 */
class MainActivity : LocalizedAppCompatActivity() {

	var toolbar: Toolbar? = null
	var drawerLayout: DrawerLayout? = null
	private var drawerToggle: ActionBarDrawerToggle? = null
	/** The title each pushed page showed, by its back stack entry's id, and the stack's size last seen. */
	private val pageTitles = HashMap<Int, CharSequence?>()
	private var backStackCount = 0
	var pager: ViewPager2? = null
	var bottomSheet: BottomSheetBehavior<View>? = null
	var playerView: View? = null
	/** The player's overlay while it is shown in picture-in-picture. */
	var pipOverlay: FrameLayout? = null
	var playerContainer: View? = null
	/** The seek bar: its progress is the position in seconds. */
	var seekProgressBar: SeekBar? = null
	/** Set while the equalizer screen drives the bands itself. */
	var blockEqualizerUpdates = false
	/** Stops playback when the sleep timer runs out. */
	val sleepTimer = Runnable {
		sleepTimerSet = false
		PlaybackQueue.stop()
	}
	var sleepTimerSet = false
	/** The picture-in-picture window's actions and the Recents key that opens that window. */
	val pipReceiver = PipActionReceiver(1)
	private val closeDialogReceiver = CloseDialogReceiver()
	/** The seek bar and the time labels that the progress updaters move. */
	var seekBar: SeekBar? = null
	var positionView: TextView? = null
	var durationView: TextView? = null
	@JvmField var styleChip: ProgressBar? = null
	@JvmField var titleView: TextView? = null
	/** The player sheet's title and subtitle (artist) lines. */
	val trackTitleView: TextView? get() = findViewById(R.id.player_title)
	val subtitleView: TextView? get() = findViewById(R.id.player_subtitle)
	@JvmField var durationLabel: TextView? = null
	/** Set while the play button's icon is not to follow playback. */
	@JvmField var playIconLocked = false
	/** The job that takes the start cover off after the ad delay (StartupCoroutine); null before. */
	var startupJob: kotlinx.coroutines.Job? = null
	@JvmField var lyricsFragment: LyricsFragment? = null
	/** The lyrics web screen while it is open over this one (LyricsActivity sets and clears it). */
	@JvmField var lyricsActivity: com.at.lyrics.LyricsActivity? = null
	/** Moves the time labels and the seek bar while playing. */
	val progressTicker = object : Runnable {
		override fun run() {
			updateProgress()
			BaseApplication.mainHandler.postDelayed(this, 500L)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		BaseApplication.mainActivity = this
		// The chosen theme: light or dark, and the custom theme's background image (ThemesActivity).
		app.support.applyTheme(this, if (Options.light) R.style.AppThemeLight else R.style.AppTheme)
		setContentView(R.layout.activity_main)

		val toolbar = findViewById<Toolbar>(R.id.toolbar)
		this.toolbar = toolbar
		setSupportActionBar(toolbar)
		val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
		drawerLayout = drawer
		val toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.open_drawer, R.string.close_drawer)
		drawer.addDrawerListener(toggle)
		drawer.addDrawerListener(app.main.handlers.MainDrawerListener(this))
		toggle.syncState()
		drawerToggle = toggle
		// on a pushed page the button is the up arrow, which goes Back
		toolbar.setNavigationOnClickListener {
			if (supportActionBar!!.displayOptions and androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP != 0) onBackPressedDispatcher.onBackPressed()
			else drawer.openDrawer(GravityCompat.START)
		}
		// a pushed page keeps the title it opened with; after a pop the toolbar shows the page now on top
		supportFragmentManager.addOnBackStackChangedListener {
			val count = supportFragmentManager.backStackEntryCount
			if (count > backStackCount) pageTitles[supportFragmentManager.getBackStackEntryAt(count - 1).id] = toolbar.title
			else updateToolbarForBackStack(getCurrentTabFragment()?.depth() ?: 0)
			backStackCount = count
		}
		app.main.handlers.DrawerClickHandlers.bind(this)
		org.greenrobot.eventbus.EventBus.getDefault().register(this)
		app.main.handlers.CastHelper.setupCastButton(this, findViewById(R.id.media_route_button))

		val pager = findViewById<ViewPager2>(R.id.pager)
		this.pager = pager
		pager.adapter = TabPages(TABS.size)
		// every tab's page stays laid out, so the screen a tab opens always has its page
		pager.offscreenPageLimit = TABS.size - 1
		ConfigHolder.navigator = ScreenNavigator(TABS, IntArray(TABS.size), TABS.associateWith { TabScreen(this, it) })
		ConfigHolder.tabLayout = findViewById(R.id.tabs)
		TabLayoutMediator(findViewById<TabLayout>(R.id.tabs), pager) { tab, position ->
			tab.setText(TABS[position])
		}.attach()
		// the tab code reads the selected tab from ConfigHolder, so it is set first
		pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
			override fun onPageSelected(position: Int) = ConfigHolder.setCurrentScreen(TABS[position])
		})
		pager.registerOnPageChangeCallback(PagerChangeListener(this, 1))
		playerPager = findViewById<ViewPager2>(R.id.player_pager).also {
			it.adapter = PlayerPages()
			it.registerOnPageChangeCallback(PagerChangeListener(this, 0))
		}

		val sheet = findViewById<View>(R.id.player_sheet)
		playerView = sheet
		playerContainer = sheet
		findViewById<Button>(R.id.action_play).setOnClickListener {
			val service = PlayerService.instance
			if (service != null && service.playing) service.startPlayback(false) else PlaybackQueue.play(this)
		}
		seekBar = findViewById(R.id.slider)
		seekProgressBar = seekBar
		styleChip = seekBar
		positionView = findViewById(R.id.player_start)
		titleView = positionView
		durationView = findViewById(R.id.player_end)
		durationLabel = durationView
		seekProgressBar?.setOnSeekBarChangeListener(VolumeSeekListener(this, 0))
		initPlaybackService()
		syncMediaFiles()
		BaseApplication.mainHandler.post(progressTicker)
		bottomSheet = BottomSheetBehavior.from(sheet)
		findViewById<View>(R.id.playback_bar).setOnClickListener(app.main.handlers.ActionClickListener(this, 8))
		bindPlayerButtons()

		(application as BaseApplication).onActivityReady(this)
		AppUtils.registerReceiverCompat(this, pipReceiver, IntentFilter().apply {
			addAction("prev")
			addAction("play_pause")
			addAction("next")
		})
		AppUtils.registerReceiverCompat(this, closeDialogReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))

		// Back closes the drawer, then collapses the player sheet, before it leaves the screen.
		onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				when {
					drawer.isDrawerOpen(GravityCompat.START) -> drawer.closeDrawer(GravityCompat.START)
					isSheetExpanded() -> collapseSheet()
					else -> {
						isEnabled = false
						onBackPressedDispatcher.onBackPressed()
						isEnabled = true
					}
				}
			}
		})
		if (savedInstanceState == null) handleIntent(intent)
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		setIntent(intent)
		handleIntent(intent)
	}

	/**
	 * A file that another app hands over (VIEW, or SEND of a stream): IntentRouter imports a shared
	 * playlist or backup, and plays an audio file once storage may be read. Shared text (SEND with no
	 * stream) goes to [openSharedText].
	 */
	fun handleIntent(intent: Intent?) {
		if (handlePushExtras(intent)) return
		val action = intent?.action ?: return
		if (action != Intent.ACTION_VIEW && action != Intent.ACTION_SEND) return
		@Suppress("DEPRECATION")
		val uri = intent.data ?: intent.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)
			?: return intent.getStringExtra(Intent.EXTRA_TEXT).let { if (action == Intent.ACTION_SEND && !it.isNullOrBlank()) openSharedText(it) }
		app.playback2.IntentRouter.importFromUri(this, uri, intent)
	}

	/**
	 * Text another app shares: a video link plays (IntentRouter.tryPlayUrl); another link opens as its
	 * page and the player's own words (play, identify, download) run, through DeepLinkRunnable; any
	 * other text is searched.
	 */
	fun openSharedText(text: String) {
		val shared = text.trim()
		if (app.playback2.IntentRouter.tryPlayUrl(this, shared)) return
		val link = Regex("https?://\\S+").find(shared)?.value
		val word = shared.lowercase(java.util.Locale.ROOT)
		when {
			link != null -> mainHandler.post(app.main.handlers.DeepLinkRunnable(this, link))
			word == "play" || word == "identify" || word == "download" -> mainHandler.post(app.main.handlers.DeepLinkRunnable(word, this))
			else -> app.playback.SearchLauncher.search(this, shared)
		}
	}

	/**
	 * A playlist another app shared (a .atl or .atlt file) is stored as a new playlist when it holds
	 * tracks; the playlists screen then reloads and a toast names it.
	 */
	fun savePlaylistIfNotEmpty(playlist: Playlist) {
		if (playlist.tracks.isEmpty()) return
		lifecycleScope.launch {
			kotlinx.coroutines.withContext(database.IoDispatcher, database.ContextBlock({ db ->
				playlist.trackCount = playlist.tracks.size
				app.database.ops.PlaylistStore.savePlaylist(db, playlist)
				app.database.ops.PlaylistStore.savePlaylistTracks(this@MainActivity, db, playlist, true)
			}, this@MainActivity))
			org.greenrobot.eventbus.EventBus.getDefault().post(events.HomeFragment())
			app.playlist4.PlaylistHelper.showToast(playlist.title)
		}
	}

	/** Watches the device's audio (MediaStore) once storage may be read; see [syncMediaFiles]. */
	private var mediaObserver: media.tracker.FileChangeObserver? = null

	/**
	 * Keeps the stored local tracks in step with the device's audio files: syncs them now and after
	 * each change of the MediaStore (media.tracker). Does nothing until storage may be read.
	 */
	fun syncMediaFiles() {
		if (!app.support.StoragePermissions.hasPermissions(this, arrayOf(app.support.StoragePermissions.storagePermission))) return
		val observer = mediaObserver ?: media.tracker.FileChangeObserver(applicationContext, okhttp3.internal.publicsuffix.a_2(0), BaseApplication.mainHandler).also {
			mediaObserver = it
			contentResolver.registerContentObserver(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, it)
		}
		observer.run()
	}

	/** Opens the equalizer screen. */
	fun showEqualizer() {
		startActivity(Intent(this, EqActivity::class.java))
	}

	/** Picks the minutes after which playback stops; a set timer can be cancelled here. */
	fun showSleepTimer() {
		val minutes = intArrayOf(15, 30, 45, 60)
		val labels = minutes.map { getString(R.string.sleep_timer_set, it) }.toMutableList()
		if (sleepTimerSet) labels.add(getString(R.string.sleep_timer_cancelled))
		AlertDialog.Builder(this).setTitle(R.string.sleep_timer).setItems(labels.toTypedArray()) { _, which ->
			BaseApplication.mainHandler.removeCallbacks(sleepTimer)
			sleepTimerSet = which < minutes.size
			if (sleepTimerSet) BaseApplication.mainHandler.postDelayed(sleepTimer, minutes[which] * 60_000L)
			Toast.makeText(this, labels[which], Toast.LENGTH_SHORT).show()
		}.show()
	}

	/** Starts the player service and hands it the saved queue, at the saved track and position. */
	fun initPlaybackService() {
		Startup.start(this)
		// the player is started: the queue restored next may be handed to it (app.action.ActionRunnable 3)
		BaseApplication.initialized2 = true
		lifecycleScope.launch {
			val saved = Playlist()
			withContext(Dispatchers.IO) { PlaylistLoader.load(this@MainActivity, saved) }
			app.main.handlers.PlaylistSaver2(saved).save()
			restorePlaylist(PlaybackQueue.playlist)
		}
	}

	/** The player sheet shows the current track and whether it plays. */
	fun updateNowPlaying() {
		val track = PlayerService.currentTrack()
		findViewById<TextView>(R.id.player_title)?.text = track.title.ifEmpty { getString(R.string.nothing_playing) }
		findViewById<TextView>(R.id.player_subtitle)?.text = track.artist
		findViewById<Button>(R.id.action_play)?.setText(if (PlayerService.instance?.playing == true) R.string.action_pause else R.string.play)
		if (playerPager?.currentItem != Options.playlistPosition) updatePageItems(true)
	}

	fun updateProgress() {
		val controller = PlayerService.playbackController ?: return
		if (PlayerService.instance?.playing != true) return
		ProgressUpdater2(this, controller.positionMs, controller.player.duration.coerceAtLeast(0L)).run()
	}

	fun setPlayPauseIcon(resId: Int) {
		findViewById<Button>(R.id.action_play)?.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0)
	}

	/** Shows the player's overlay in picture-in-picture inside [container]. */
	fun showPip(container: View?) {
		val overlay = pipOverlay ?: return
		if (container is ViewGroup && overlay.parent == null) container.addView(overlay)
	}

	fun onServiceDestroyed() {
		pipOverlay = null
		updateNowPlaying()
	}

	/** Started and not yet stopped: the screen is in front. */
	val isForeground: Boolean
		get() = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

	/** With picture-in-picture on, the screen goes on in a small window. */
	fun enterPictureInPicture() {
		if (Options.pip) enterPictureInPictureMode(NotificationSupport.newPipParamsBuilder().build())
	}

	override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
		super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
		// the window gets its previous / play-pause / next actions
		if (isInPictureInPictureMode) pipReceiver.onReceive(this, Intent())
	}

	override fun onDestroy() {
		unregisterReceiver(pipReceiver)
		unregisterReceiver(closeDialogReceiver)
		BaseApplication.mainHandler.removeCallbacks(progressTicker)
		mediaObserver?.let { contentResolver.unregisterContentObserver(it) }
		if (BaseApplication.mainActivity === this) BaseApplication.mainActivity = null
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
		super.onDestroy()
	}

	/** The song generator's form was sent (app.lantenix.GenerateMusicAction): the song is made here, under its progress overlay. */
	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	fun onGenerationRequest(request: app.lantenix.GenerationRequest) {
		app.lantenix.NotificationPermissionAction(this, request.genre, request.prompt, request.includeSfx, request.includeVocals).invoke()
	}

	/** Shows the busy indicator over the tabs' pages while the restored queue's track still loads into the player (showControls ends it). */
	fun showProgressIndicator() {
		if (PlaybackQueue.playlist.isEmpty() || PlayerService.playbackController?.prepared == true) return
		findViewById<View>(R.id.progress).visibility = View.VISIBLE
	}

	fun isSheetExpanded(): Boolean = bottomSheet?.state == BottomSheetBehavior.STATE_EXPANDED

	fun collapseSheet() {
		bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
	}

	/** Shows the busy indicator while the current track is [loading], and what plays. */
	fun updatePlaybackState(loading: Boolean) {
		findViewById<View>(R.id.progress)?.visibility = if (loading) View.VISIBLE else View.GONE
		updateNowPlaying()
	}

	/** The player sheet's pages follow [playlist]. */
	fun setPlaylistPager(playlist: Playlist) = updateQueue(playlist)

	/** The player sheet shows the current track again. */
	fun updatePlayerView(animate: Boolean) = updateNowPlaying()

	/** The queue now holds [playlist]: the player sheet shows its current track. */
	fun updateQueue(playlist: Playlist) {
		updateNowPlaying()
		updatePageItems(true)
	}

	/** A track was opened from a list; this screen has nothing more to do then. */
	fun onTrackClick() {
	}

	/** The search page last opened, and the title it shows. */
	var searchPageRef: java.lang.ref.WeakReference<app.playback.TracksFragment>? = null
	var searchTitle: String = ""
	/** The toolbar shows Back (in place of the drawer button) while a pushed page is open. */
	fun setToolbarBackEnabled(enabled: Boolean) {
		supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
		// at a tab's root the drawer button shows again
		if (!enabled) drawerToggle?.syncState()
	}
	/** The page about to open is titled with what it searches for. */
	fun setSearchText(text: String) = setPageTitle(text)
	fun setPageTitle(title: String) {
		searchTitle = title
		toolbar?.title = title
	}
	/** The address of the web page last opened as a list (ApplySetup, OpenPageSetup), and whether it shows. */
	var currentPageUrl = ""
	var currentPageShown = false
	fun setCurrentPage(url: String) { currentPageUrl = url }
	fun setPageShown(shown: Boolean) { currentPageShown = shown }

	fun showMessage(message: String) = app.ui.AdInspectorHelper.showMessage(this, message)
	/** After playlists were imported (PlaylistSaver): the playlists screen reloads its list. */
	fun onPlaylistGenerationSuccess() = AppUtils.postEvent(events.HomeFragment())
	/** The player shows [track]'s details again (MainActivityTask). */
	fun updateCoverArt(track: app.artist.Track) = updateNowPlaying()
	/** The player sheet (the bottom bar) shows or hides (LayoutChangeListener). */
	fun setBottomBarVisible(visible: Boolean) {
		findViewById<View>(R.id.player_sheet)?.visibility = if (visible) View.VISIBLE else View.GONE
	}
	/** Set between onResume and onPause; the player turned the screen for its video (OrientationRunnable). */
	@JvmField var resumed = false
	@JvmField var autoRotated = false

	/** A new, empty track list page; the caller fills its adapter, then shows it. */

	fun createSearchPage(): app.playback.TracksFragment {
		val page = app.playback.TracksFragment()
		searchPageRef = java.lang.ref.WeakReference(page)
		return page
	}
	/** The page now shown in the current tab, if any. */
	val visibleChildFragment: androidx.fragment.app.Fragment?
		get() {
			// every tab's page stays laid out, so the current page's own screen is the one shown
			val pages = pager?.getChildAt(0) as? RecyclerView ?: return null
			val page = pages.findViewHolderForAdapterPosition(pager!!.currentItem)?.itemView ?: return null
			if (page.id == View.NO_ID) return null
			return supportFragmentManager.findFragmentById(page.id)
		}
	/** Before a toolbar search: the drawer and the player sheet close. */
	fun prepareSearch() {
		drawerLayout?.closeDrawer(GravityCompat.START)
		collapseSheet()
	}
	/** Adds [track] to the favourites (the playlist of type 15); open favourites lists reload. */
	/** Adds [track] to the playlist last added to ([name], Options.lastModifiedPlaylistId), as a pick of it in the add-to-playlist list does. */
	fun saveLastPlaylist(name: String, track: app.artist.Track) {
		lifecycleScope.launch { app.main.handlers.PlaylistLoadTask(this@MainActivity, track).load(app.ui.dialog.PlaylistEntry(Options.lastModifiedPlaylistId, name)) }
	}

	fun likeTrack(track: app.artist.Track) {
		lifecycleScope.launch(Dispatchers.IO) {
			val likedId = app.database.ops.PlaylistStore.getPlaylistIdForType(this@MainActivity, 15)
			if (likedId == -1L) return@launch
			database.readDatabase(this@MainActivity, Unit) { db ->
				app.database.ops.PlaylistStore.insertOrFindTrack(db, track)
				app.database.ops.AppendTrackToPlaylist(track.id, likedId, track.coverArt).invoke(db)
			}
			org.greenrobot.eventbus.EventBus.getDefault().post(app.events.ReloadTracksFragmentFavoritesEvent())
		}
	}
	/** Opens the ringtone cutter on [track]'s file (the track menu's media editor item). */
	fun openMediaEditor(track: app.artist.Track) {
		startActivity(android.content.Intent(this, com.at.components.cutter.MediaEditActivity::class.java).putExtra(com.at.components.cutter.MediaEditActivity.EXTRA_PATH, track.urlId))
	}
	/** Makes [track]'s file the phone's ringtone, or asks for the write-settings grant first. */
	fun setRingtone(track: app.artist.Track) {
		com.at.components.cutter.MediaEditActivity.setRingtone(this, java.io.File(track.urlId))
	}
	/** The queue was just loaded from [playlist]: the player shows it. */
	fun loadPlaylist(playlist: Playlist) {
		updateQueue(playlist)
	}
	/** The main thread's handler (the application's). */
	val mainHandler: android.os.Handler
		get() = BaseApplication.mainHandler
	/** The banner ad's container and the ad shown in it; both stay empty while ads load nothing. */
	var adContainer: ViewGroup? = null
	var adView: View? = null
	/** The interstitial shown between screens, over the ad networks in order; none loads while ads load nothing. */
	val adCommon by lazy { app.ads.InterstitialAdManager(core.ActionLambda(this, 0), core.ActionLambda(this, 1)) }
	/** The running player service, if any. */
	val playbackService: PlayerService?
		get() = PlayerService.instance
	/** The account picked for importing playlists, and the token got for it. */
	var accountName: String? = null
	var authToken = ""
	/** Forgets the token, after the playlist service refused it. */
	fun clearGoogleToken() {
		authToken = ""
	}
	/** The mini player's view and the places it moves between. */
	var overlayView: View? = null
	var overlayHost: View? = null
	var miniPlayerHost: ViewGroup? = null
	var fullPlayerContainer: ViewGroup? = null
	var pipView: View? = null
	/** The player sheet's last slide offset, 0 collapsed to 1 expanded. */
	var lastSlideOffset = 0f
	/** Set when app.ads.AppUtils.showAdOverlay shows the full-screen overlay (ad_common_overlay). */
	@JvmField var isAdShowing = false
	/** The colour taken from the current cover art, and whether it has been worked out. */
	var accentColor = 0
	var paletteReady = false
	/** The queue list shown in the player sheet (FragmentQueueCoroutine adds it once), and the sheet it goes in. */
	var queueFragmentRef: java.lang.ref.WeakReference<app.playback.TracksFragment>? = null
	val fragmentContainerView: View? get() = findViewById(R.id.player_sheet)
	/** The track list a track was last played from. */
	var tracksFragmentRef: java.lang.ref.WeakReference<app.playback.TracksFragment>? = null
	val sheetBehavior: BottomSheetBehavior<View>?
		get() = bottomSheet
	private var overlayGrantedAction: (() -> Unit)? = null

	/** Asks for the permission that [requestCode] stands for, after a word on why when Android advises it. */
	fun requestPermissionWithRationale(requestCode: Int) {
		val permission = if (requestCode == RECORD_AUDIO_REQUEST) android.Manifest.permission.RECORD_AUDIO
			else android.Manifest.permission.POST_NOTIFICATIONS
		if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
			AlertDialog.Builder(this).setMessage(R.string.permission_rationale)
				.setPositiveButton(android.R.string.ok) { _, _ ->
					androidx.core.app.ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
				}
				.setNegativeButton(android.R.string.cancel, null).show()
		} else {
			androidx.core.app.ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
		}
	}

	/** Recognition needs the microphone: asks for it first, else starts listening. */
	fun startRecognitionFlow() {
		if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)
			== android.content.pm.PackageManager.PERMISSION_GRANTED) {
			startMusicRecognition()
		} else {
			requestPermissionWithRationale(RECORD_AUDIO_REQUEST)
		}
	}

	/** Opens the recognition screen when this build has one. */
	fun startMusicRecognition() {
		val intent = Intent().setClassName(this, "com.at.recognition.ShazamActivity")
		@Suppress("DEPRECATION")
		if (intent.resolveActivity(packageManager) != null) startActivityForResult(intent, RECOGNITION_REQUEST)
		else Toast.makeText(this, R.string.recognition_unavailable, Toast.LENGTH_SHORT).show()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		if (requestCode == RECORD_AUDIO_REQUEST && grantResults.firstOrNull() == android.content.pm.PackageManager.PERMISSION_GRANTED) {
			startMusicRecognition()
		}
		if (requestCode == 6) app.support.StoragePermissions.onPermissionResult(grantResults.firstOrNull() == android.content.pm.PackageManager.PERMISSION_GRANTED)
	}

	/** The sleep timer's time picker: playback stops at the picked time of day (tomorrow's, if it has passed). */
	fun openTimePicker() {
		val now = java.util.Calendar.getInstance()
		val dialog = android.app.TimePickerDialog(this, { _, hour, minute ->
			val at = java.util.Calendar.getInstance()
			at.set(java.util.Calendar.HOUR_OF_DAY, hour)
			at.set(java.util.Calendar.MINUTE, minute)
			at.set(java.util.Calendar.SECOND, 0)
			if (at.timeInMillis <= System.currentTimeMillis()) at.add(java.util.Calendar.DAY_OF_MONTH, 1)
			BaseApplication.mainHandler.removeCallbacks(sleepTimer)
			sleepTimerSet = true
			BaseApplication.mainHandler.postDelayed(sleepTimer, at.timeInMillis - System.currentTimeMillis())
			Toast.makeText(this, getString(R.string.sleep_timer_at,
				android.text.format.DateFormat.getTimeFormat(this).format(at.time)), Toast.LENGTH_SHORT).show()
		}, now.get(java.util.Calendar.HOUR_OF_DAY), now.get(java.util.Calendar.MINUTE),
			android.text.format.DateFormat.is24HourFormat(this))
		dialog.setOnShowListener(app.support.AlertColorListener(dialog))
		dialog.show()
	}

	/** Lets the user pick the Google account to import playlists from. */
	fun openAccountPicker(alwaysPrompt: Boolean) {
		val intent = android.accounts.AccountManager.newChooseAccountIntent(null, null, arrayOf("com.google"),
			null, null, null, null)
		try {
			@Suppress("DEPRECATION")
			startActivityForResult(intent, ACCOUNT_PICKER_REQUEST)
		} catch (e: android.content.ActivityNotFoundException) {
			app.main.handlers.CrashReporter.recordException(e)
		}
	}

	/** With an account picked, asks for its token (app.main.handlers.loadAuthToken), which then loads its playlists. */
	fun updateAccountView() {
		if (!accountName.isNullOrBlank()) lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) { app.main.handlers.loadAuthToken(this@MainActivity) }
	}

	@Deprecated("Deprecated in Java")
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		when (requestCode) {
			ACCOUNT_PICKER_REQUEST -> if (resultCode == RESULT_OK) {
				accountName = data?.getStringExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME)
				updateAccountView()
			}
			// A match answers "artist - title": it is searched.
			RECOGNITION_REQUEST -> if (resultCode == RESULT_OK) data?.getStringExtra("result")?.let { app.playback.SearchLauncher.search(this, it) }
			OVERLAY_PERMISSION_REQUEST -> if (android.provider.Settings.canDrawOverlays(this)) {
				overlayGrantedAction?.invoke()
				overlayGrantedAction = null
			}
		}
	}

	/** Tells why the player needs to draw over other apps and opens that setting; [afterGranted] runs once it is given. */
	fun showOverlayPermissionDialog(context: android.app.Activity, requestCode: Int, afterGranted: () -> Unit) {
		overlayGrantedAction = afterGranted
		AlertDialog.Builder(context).setMessage(R.string.overlay_permission_message)
			.setPositiveButton(android.R.string.ok) { _, _ ->
				val intent = Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					android.net.Uri.parse("package:$packageName"))
				@Suppress("DEPRECATION")
				startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST)
			}
			.setNegativeButton(android.R.string.cancel, null).show()
	}

	/** Leaves picture-in-picture by bringing this screen back to the front. */
	fun exitPip() {
		if (isInPictureInPictureMode) {
			startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
		}
	}

	/** Moves the mini player's view into [host]. */
	fun moveMiniPlayerTo(host: ViewGroup?) {
		val view = overlayView ?: return
		if (host == null || view.parent === host) return
		(view.parent as? ViewGroup)?.removeView(view)
		host.addView(view)
	}

	fun refreshPlaybackUi() {
		updateNowPlaying()
		updateProgress()
	}

	/** Picture-in-picture when it is on, else the floating mini player. */
	fun switchToPipOrMini() {
		if (Options.pip) enterPictureInPicture() else PlayerService.instance?.showOverlayOnTop()
	}

	/** Shows or hides the player's picture-in-picture view. */
	fun updatePipState(visible: Boolean) {
		pipView?.visibility = if (visible) View.VISIBLE else View.GONE
	}

	fun updatePipLayout() {
		pipOverlay?.requestLayout()
	}

	/** Refreshes the player pager's pages (the queue's tracks); [scrollToCurrent] also moves it to the current track. */
	fun updatePageItems(scrollToCurrent: Boolean) {
		val page = playerPager ?: return
		// posted: the pager may be in its layout pass when this is asked for
		page.post {
			isReloadingPager = true
			page.adapter?.notifyDataSetChanged()
			if (scrollToCurrent && Options.playlistPosition in 0 until (page.adapter?.itemCount ?: 0)) page.setCurrentItem(Options.playlistPosition, false)
			isReloadingPager = false
		}
	}

	/** The player sheet's pages, one a track of the queue; swiping them goes to the previous / next track (PagerChangeListener 0). */
	var playerPager: ViewPager2? = null
	/** Set while code, not the user, moves the player pager. */
	var ignorePageChanges = false
	var isReloadingPager = false
	var skipPageSelection = false
	/** How many times a tab was selected. */
	var tabSelectionCount = 0
	/** The picture-in-picture view's offset from its page's left edge. */
	var horizontalPadding = 0
	private var notificationPermissionAsked = false

	/** The toolbar shows Back and the top screen's title while the current tab has [backStackSize] pushed screens, else the app's title. */
	fun updateToolbarForBackStack(backStackSize: Int) {
		setToolbarBackEnabled(backStackSize > 0)
		toolbar?.title = if (backStackSize > 0) getCurrentTabFragment()?.topEntryId()?.let { pageTitles[it] } else getString(R.string.app_name)
	}

	fun updateTrackView() {
		updateNowPlaying()
	}

	fun openPaywall(fromButton: Boolean) {
		app.main.handlers.CrashReporter.showPaywall(this, if (fromButton) "button" else "auto", false, false)
	}

	/**
	 * A tapped push notification opens this screen with one extra (PushFcmService.showNotification):
	 * it is kept as the pending push action (with the search keywords, for a search) and
	 * app.action.ActionRunnable 4 runs it. False when the intent carries no push extra.
	 */
	fun handlePushExtras(intent: Intent?): Boolean {
		val extras = intent?.extras ?: return false
		val keys = arrayOf("playlist_atl_id", "playlist_id", "open_url", "open_promo_code", "open_musgen", "search_tracks", "search_playlists")
		val key = keys.firstOrNull { extras.getString(it) != null } ?: return false
		app.ads.AppUtils.moveExtraToJson(intent, extras, key, if (key.startsWith("search_")) "search_keywords_en" else "")
		BaseApplication.mainHandler.post(app.action.ActionRunnable(4))
		return true
	}

	/** The premium offer a free limit leads to: the paywall, as from a button. */
	fun showPremiumOffer() = openPaywall(true)

	/**
	 * Asks for a name (at most 50 characters) and creates an empty playlist with it on [scope]; the
	 * playlists screen then reloads (events.HomeFragment).
	 */
	suspend fun createPlaylist(scope: androidx.lifecycle.LifecycleCoroutineScope) {
		app.playlist3.RenameDialogLambda(scope, this).invoke(scope)
	}

	/** Keeps the pages clear of the ad banner and the navigation bar. */
	fun updateBottomMargin() {
		val page = pager ?: return
		val params = page.layoutParams as? ViewGroup.MarginLayoutParams ?: return
		params.bottomMargin = (adContainer?.height ?: 0) + app.support.AppUtils2.navigationBarHeight
		page.layoutParams = params
	}

	fun expandSheet() {
		bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
	}

	fun refreshLayoutForSheet() {
		onSlideOffset(if (isSheetExpanded()) 1f else 0f)
	}

	/** The player sheet moved to [offset]: the bar under it fades out as the sheet opens. */
	fun onSlideOffset(offset: Float) {
		lastSlideOffset = offset
		findViewById<View>(R.id.playback_bar)?.alpha = 1f - offset.coerceIn(0f, 1f)
	}

	fun requestPortraitOrientation(portrait: Boolean) {
		requestedOrientation = if (portrait) android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
			else android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
	}

	/** Takes the lyrics off the picture-in-picture window. */
	fun leavePipLyrics() {
		lyricsFragment?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
		lyricsFragment = null
	}

	/** True while the side drawer is open. */
	fun hasOpenPanel(): Boolean = drawerLayout?.isDrawerOpen(GravityCompat.START) == true

	fun closePanel() {
		drawerLayout?.closeDrawer(GravityCompat.START)
	}

	/** Takes the queue list (the fragment tagged "fragmentQueue") off the player. */
	fun hideQueue() {
		supportFragmentManager.findFragmentByTag("fragmentQueue")?.let {
			supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
		}
	}

	/** Shows [lyrics] in the player sheet under its controls, in place of any lyrics shown before. */
	fun showLyricsText(lyrics: String) {
		val fragment = LyricsFragment(lyrics, androidx.core.content.ContextCompat.getColor(this, R.color.player_text))
		val transaction = supportFragmentManager.beginTransaction()
		lyricsFragment?.let { transaction.remove(it) }
		transaction.add(R.id.player_sheet, fragment).commitAllowingStateLoss()
		lyricsFragment = fragment
	}

	/** Tints the toolbar and the tabs with [accentColor]. */
	fun applyThemeColors() {
		toolbar?.setBackgroundColor(accentColor)
		findViewById<TabLayout>(R.id.tabs)?.setBackgroundColor(accentColor)
	}

	/** Plays the next track; starts the player service if it is not running. */
	fun resumePlayerService() {
		val service = playbackService
		if (service == null) initPlaybackService() else service.playNext(true)
		updateNowPlaying()
	}

	/** The player's buttons, each running its ActionClickListener code; any other code asks for the permission. */
	fun bindPlayerButtons() {
		val codes = mapOf(R.id.btn_track_info to 0, R.id.btn_favorite to 1, R.id.btn_web_page to 2, R.id.btn_playlists to 3,
			R.id.btn_sleep_timer to 5, R.id.btn_equalizer to 9, R.id.btn_more to 11, R.id.btn_store to 12, R.id.btn_speed to 13,
			R.id.btn_shuffle to 14, R.id.btn_lyrics to 17, R.id.btn_search to 18, R.id.btn_repeat to 19, R.id.btn_close_video to 20,
			R.id.btn_genres to 23, R.id.btn_search_track to 24, R.id.btn_rate to 25, R.id.btn_permission to PERMISSION_PROMPT)
		for ((id, code) in codes) findViewById<View>(id).setOnClickListener(app.main.handlers.ActionClickListener(this, code))
		videoOverlay = findViewById(R.id.video_overlay)
		updateShuffleButton()
		updateRepeatButton()
		updateFavoriteButton(this, PlayerService.currentTrack().favorite.toInt() != 0)
	}

	fun updateShuffleButton() {
		findViewById<View>(R.id.btn_shuffle)?.isSelected = Options.shuffle
	}

	/** The repeat button names the mode: off, all or one. */
	fun updateRepeatButton() {
		findViewById<Button>(R.id.btn_repeat)?.setText(when (Options.repeat) {
			0 -> R.string.repeat_off
			1 -> R.string.repeat_many
			else -> R.string.repeat_one
		})
	}

	/** Blocks repeated taps on the web page button while a page opens; set again when the screen is back. */
	var canOpenTrackPage = true
	/** Set when the landscape button turned the screen. */
	var landscapeRequested = false
	/** The video over the player, and whether it shows. */
	var videoOverlay: View? = null
	var isVideoVisible = false

	/** Set while the Dropbox sign-in runs: back from it, DropboxAuthHandler stores its answer and opens the folders. */
	var dropboxSignInPending = false

	override fun onPause() {
		super.onPause()
		resumed = false
	}

	override fun onResume() {
		super.onResume()
		resumed = true
		canOpenTrackPage = true
		if (dropboxSignInPending) {
			dropboxSignInPending = false
			lifecycleScope.launch {
				app.playback.DropboxAuthHandler().run()
				if (Options.dropbox.isEmpty()) app.ui.DialogUtils.showToast(this@MainActivity, R.string.dropbox_not_signed_in, 1)
			}
		}
	}

	/** The playlists screen: the player goes down and the tab that shows the playlists (PagerChangeListener) opens. */
	fun showPlaylists() {
		collapseSheet()
		pager?.currentItem = TABS.indexOf(R.string.settings)
	}

	/** The player sheet opens on the current track. */
	fun showNowPlaying() {
		expandSheet()
		updateNowPlaying()
	}

	fun collapsePlayer() = collapseSheet()

	fun showLyrics() = app.main.handlers.MusicUtils.showLyrics(this, PlayerService.currentTrack(), false)

	/** The queue's tracks as a list page. */
	fun showQueue() {
		collapseSheet()
		app.playback.SearchLauncher.openPlaylist(PlaybackQueue.playlist, false)
	}

	/** The text last searched for. */
	fun getSearchQuery(): String = BaseApplication.currentQuery

	/** The current stream's details (the track info dialog). */
	fun showStreamInfo() {
		val track = PlayerService.currentTrack()
		app.util.TrackInfoDialog.show(this, track, app.main.handlers.TrackInfoCallback(this, track, 0))
	}

	/** The player sheet lays out again, the video overlay gone or shown. */
	fun updatePlayerLayout() {
		videoOverlay?.visibility = if (isVideoVisible) View.VISIBLE else View.GONE
		playerView?.requestLayout()
		updateNowPlaying()
	}

	/** A track just became a favourite: open favourites lists reload. */
	fun onFavoriteAdded(track: app.artist.Track) {
		org.greenrobot.eventbus.EventBus.getDefault().post(app.events.ReloadTracksFragmentFavoritesEvent())
	}

	/** Shows the player sheet's controls: the track is ready, the busy indicator goes. */
	fun showControls() {
		playerView?.visibility = View.VISIBLE
		updatePlaybackState(false)
	}

	/** One page per track of the queue, tagged with its place, showing its title. */
	private class PlayerPages : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		override fun getItemCount() = PlaybackQueue.playlist.tracks.size

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
			object : RecyclerView.ViewHolder(android.view.LayoutInflater.from(parent.context).inflate(R.layout.item_player_page, parent, false)) {}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			holder.itemView.tag = position
			(holder.itemView as TextView).text = PlaybackQueue.playlist.tracks.getOrNull(position)?.title
		}
	}

	/** One empty page per tab; each tab's screens are shown in it. */
	private class TabPages(private val count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		override fun getItemCount() = count

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			val page = FrameLayout(parent.context)
			page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
			return object : RecyclerView.ViewHolder(page) {}
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			holder.itemView.tag = position
		}
	}

	companion object {
		const val DEFAULT_MODE = 0
		/** The player button code that has no branch of its own: ActionClickListener asks for the permission. */
		const val PERMISSION_PROMPT = 99

		/** The lyrics web screen opened over the player: the lyrics shown in the player sheet go until lyrics are saved. */
		@JvmStatic
		fun onLyricsOpened() {
			BaseApplication.mainActivity?.leavePipLyrics()
		}

		/** The favourite button is selected while the current track is a favourite. */
		@JvmStatic
		fun updateFavoriteButton(activity: MainActivity, favorite: Boolean = PlayerService.currentTrack().favorite.toInt() != 0) {
			activity.findViewById<View>(R.id.btn_favorite)?.isSelected = favorite
		}
		/** The screens of the pager's current tab, once the main screen shows. */
		@JvmStatic
		fun getCurrentTabFragment(): TabStack? {
			val activity = BaseApplication.mainActivity ?: return null
			val pager = activity.pager ?: return null
			val pages = pager.getChildAt(0) as? RecyclerView ?: return null
			val page = pages.findViewHolderForAdapterPosition(pager.currentItem)?.itemView as? ViewGroup ?: return null
			return TabStack(activity, page)
		}
		const val RECORD_AUDIO_REQUEST = 25104
		const val ACCOUNT_PICKER_REQUEST = 25106
		const val OVERLAY_PERMISSION_REQUEST = 25107
		const val RECOGNITION_REQUEST = 25108

		/** The local files page: a playlist that the local screen fills with the device's tracks. */
		@JvmStatic
		fun createLocalPage(): Playlist = Playlist()

		/** The player sheet shows the current state again (landscapeSwitch). */
		@JvmStatic
		fun refreshPlayerState(activity: MainActivity) = activity.refreshPlaybackUi()


		/** After a track went into the playlist [name], that playlist's page opens (the navigation its callers end with). */
		@JvmStatic
		suspend fun openGenre(activity: MainActivity, name: String, track: app.artist.Track) {
			val id = withContext(Dispatchers.IO) {
				database.readDatabase(activity, -1L) { db ->
					db.rawQuery("select id from playlist where name = ? order by id desc", arrayOf(name)).use { if (it.moveToFirst()) it.getLong(0) else -1L }
				} as Long
			}
			if (id != -1L && AppUtils.isContextAlive(activity)) app.playback.SearchLauncher.openPlaylistById(activity, id, name)
		}
		/**
		 * The tabs, by the string ids that the tab code switches on (PagerChangeListener opens: the
		 * channels, the genres, the playlists, the local files after the storage permission, the
		 * browse screen).
		 */
		val TABS = intArrayOf(R.string.themes, R.string.languages, R.string.settings, R.string.dark_mode, R.string.repeat)

		/** Shows the screen that [factory] makes as the root of the tab [screen] while that tab shows none yet. */
		@JvmStatic
		fun openScreen(screen: app.dispatch2.ScreenState?, factory: () -> androidx.fragment.app.Fragment) {
			if (screen is TabScreen && screen.state == 0) screen.show(factory())
		}

		/** Asks once for the permission to post notifications (Android 13 on), with a word on why when advised. */
		@JvmStatic
		fun requestNotificationPermission(activity: MainActivity) {
			if (android.os.Build.VERSION.SDK_INT < 33 || activity.notificationPermissionAsked) return
			activity.notificationPermissionAsked = true
			if (!app.support.StoragePermissions.hasPermissions(activity, arrayOf(android.Manifest.permission.POST_NOTIFICATIONS)))
				activity.requestPermissionWithRationale(25105)
		}
	}
}
