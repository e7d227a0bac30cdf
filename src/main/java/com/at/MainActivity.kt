package com.at

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.support.FavoritesShuffler
import com.at.ui.dialogs.PlaybackSpeedPicker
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
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The main screen: toolbar, drawer, the tabs over their pager and the player bottom sheet.
 */
class MainActivity : LocalizedAppCompatActivity() {

	var toolbar: Toolbar? = null
	var drawerLayout: DrawerLayout? = null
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
	@JvmField var durationLabel: TextView? = null
	/** Set while the play button's icon is not to follow playback. */
	@JvmField var playIconLocked = false
	@JvmField var lyricsFragment: LyricsFragment? = null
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
		setContentView(R.layout.activity_main)

		val toolbar = findViewById<Toolbar>(R.id.toolbar)
		this.toolbar = toolbar
		setSupportActionBar(toolbar)
		val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
		drawerLayout = drawer
		val toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.open_drawer, R.string.close_drawer)
		drawer.addDrawerListener(toggle)
		toggle.syncState()

		val pager = findViewById<ViewPager2>(R.id.pager)
		this.pager = pager
		pager.adapter = TabPages(TABS.size)
		TabLayoutMediator(findViewById<TabLayout>(R.id.tabs), pager) { tab, position ->
			tab.setText(TABS[position])
		}.attach()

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
		BaseApplication.mainHandler.post(progressTicker)
		bottomSheet = BottomSheetBehavior.from(sheet)
		findViewById<View>(R.id.playback_bar).setOnClickListener {
			bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
		}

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
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.menu_player, menu)
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.menu_shuffle -> {
				Toast.makeText(this, if (Options.shuffle) R.string.option_shuffle_disabled else R.string.option_shuffle_enabled, Toast.LENGTH_SHORT).show()
				Options.shuffle = !Options.shuffle
				FavoritesShuffler.launchShuffle(Options.shuffle, false)
			}
			R.id.menu_repeat -> {
				// Repeat cycles 0 (off), 1 (all), 2 (one).
				Options.repeat = (Options.repeat + 1) % 3
				Toast.makeText(this, when (Options.repeat) {
					0 -> R.string.repeat_off
					1 -> R.string.repeat_many
					else -> R.string.repeat_one
				}, Toast.LENGTH_SHORT).show()
			}
			R.id.menu_favorite -> sendBroadcast(Intent("com.atp.add.favorite").setPackage(packageName))
			R.id.menu_speed -> startActivity(Intent(this, PlaybackSpeedPicker::class.java)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS))
			R.id.menu_sleep -> showSleepTimer()
			R.id.menu_equalizer -> showEqualizer()
			else -> return super.onOptionsItemSelected(item)
		}
		return true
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
		lifecycleScope.launch {
			val saved = Playlist()
			withContext(Dispatchers.IO) { PlaylistLoader.load(this@MainActivity, saved) }
			if (PlaybackQueue.playlist.isEmpty() && saved.hasTracks()) PlaybackQueue.setPlaylist(saved, 4)
			updateNowPlaying()
		}
	}

	/** The player sheet shows the current track and whether it plays. */
	fun updateNowPlaying() {
		val track = PlayerService.currentTrack()
		findViewById<TextView>(R.id.player_title)?.text = track.title.ifEmpty { getString(R.string.nothing_playing) }
		findViewById<TextView>(R.id.player_subtitle)?.text = track.artist
		findViewById<Button>(R.id.action_play)?.setText(if (PlayerService.instance?.playing == true) R.string.action_pause else R.string.play)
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
		if (BaseApplication.mainActivity === this) BaseApplication.mainActivity = null
		super.onDestroy()
	}

	/** Shows the busy indicator over the tabs' pages. */
	fun showProgressIndicator() {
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
	}

	/** A track was opened from a list; the first commit gives this screen nothing more to do then. */
	fun onTrackClick() {
	}

	/** The search page last opened, and the title it shows. */
	var searchPageRef: java.lang.ref.WeakReference<app.playback.TracksFragment>? = null
	var searchTitle: String = ""
	/** The toolbar shows Back (in place of the drawer button) while a pushed page is open. */
	fun setToolbarBackEnabled(enabled: Boolean) {
		supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
	}
	fun setPageTitle(title: String) {
		searchTitle = title
		toolbar?.title = title
	}
	/** A new, empty track list page; the caller fills its adapter, then shows it. */
	fun createSearchPage(): app.playback.TracksFragment {
		val page = app.playback.TracksFragment()
		searchPageRef = java.lang.ref.WeakReference(page)
		return page
	}
	/** The page now shown in the current tab, if any. */
	val visibleChildFragment: androidx.fragment.app.Fragment?
		get() = supportFragmentManager.fragments.lastOrNull { it.isVisible }
	/** Before a toolbar search: the drawer and the player sheet close. */
	fun prepareSearch() {
		drawerLayout?.closeDrawer(GravityCompat.START)
		collapseSheet()
	}
	/** Adds [track] to the favourites (the playlist of type 15); open favourites lists reload. */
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
		if (intent.resolveActivity(packageManager) != null) startActivity(intent)
		else Toast.makeText(this, R.string.recognition_unavailable, Toast.LENGTH_SHORT).show()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		if (requestCode == RECORD_AUDIO_REQUEST && grantResults.firstOrNull() == android.content.pm.PackageManager.PERMISSION_GRANTED) {
			startMusicRecognition()
		}
	}

	/** The sleep timer's time picker. */
	fun openTimePicker() {
		showSleepTimer()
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

	/** With an account picked, loads its playlists. */
	fun updateAccountView() {
		if (!accountName.isNullOrBlank()) mainHandler.post(app.main.handlers.MainActivityRunnable(this, 6))
	}

	@Deprecated("Deprecated in Java")
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		when (requestCode) {
			ACCOUNT_PICKER_REQUEST -> if (resultCode == RESULT_OK) {
				accountName = data?.getStringExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME)
				updateAccountView()
			}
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

	/** Refreshes the tab pages' items; [scrollToTop] also brings the current page to its start. */
	fun updatePageItems(scrollToTop: Boolean) {
		pager?.adapter?.notifyDataSetChanged()
		if (scrollToTop) pager?.setCurrentItem(0, false)
	}

	fun updateTrackView() {
		updateNowPlaying()
	}

	fun openPaywall(fromButton: Boolean) {
		app.main.handlers.CrashReporter.showPaywall(this, if (fromButton) "button" else "auto", false, false)
	}

	/** The premium offer a free limit leads to: the paywall, as from a button. */
	fun showPremiumOffer() = openPaywall(true)

	/**
	 * Asks for a name (1 to 50 characters) and creates an empty playlist with it on [scope]; the
	 * playlists screen then reloads (events.HomeFragment).
	 */
	fun createPlaylist(scope: kotlinx.coroutines.CoroutineScope) {
		app.ui.DialogUtils.showInputDialog(this, R.string.new_playlist, R.string.ok, { name: String ->
			scope.launch(database.IoDispatcher) {
				database.ContextBlock(app.database.ops.CreatePlaylist(name), this@MainActivity).invoke(this)
				org.greenrobot.eventbus.EventBus.getDefault().post(events.HomeFragment())
			}
		}, 1, "", 1, 50, null)
	}

	/** Keeps the pages clear of the ad banner and the navigation bar. */
	fun updateBottomMargin() {
		val page = pager ?: return
		val params = page.layoutParams as? ViewGroup.MarginLayoutParams ?: return
		params.bottomMargin = (adContainer?.height ?: 0) + app.support.AppUtils2.overlayWidth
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

	/** Starts the player service if it is not running and shows the player. */
	fun resumePlayerService() {
		if (playbackService == null) initPlaybackService()
		updateNowPlaying()
	}

	fun updateShuffleButton() {
		invalidateOptionsMenu()
	}

	/** Shows the player sheet's controls. */
	fun showControls() {
		playerView?.visibility = View.VISIBLE
		updateNowPlaying()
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

		/** The local files page: a playlist that the local screen fills with the device's tracks. */
		@JvmStatic
		fun createLocalPage(): Playlist = Playlist()

		/** After a track went into the playlist [name], shows that playlist's name over the pages. */
		@JvmStatic
		fun openGenre(activity: MainActivity, name: String, track: app.artist.Track) {
			activity.supportActionBar?.title = name
			activity.updateNowPlaying()
		}
		/** The tabs, by the string ids that the tab code switches on. */
		val TABS = intArrayOf(R.string.themes, R.string.languages, R.string.settings, R.string.dark_mode, R.string.repeat)
	}
}
