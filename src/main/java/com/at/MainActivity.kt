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

	/** The queue now holds [playlist]: the player sheet shows its current track. */
	fun updateQueue(playlist: Playlist) {
		updateNowPlaying()
	}

	/** A track was opened from a list; the first commit gives this screen nothing more to do then. */
	fun onTrackClick() {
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
		/** The tabs, by the string ids that the tab code switches on. */
		val TABS = intArrayOf(R.string.themes, R.string.languages, R.string.settings, R.string.dark_mode, R.string.repeat)
	}
}
