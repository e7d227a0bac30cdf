/*
 * Runs one of a fixed set of small tasks, chosen by an integer code, so that each can be posted as
 * a Runnable to a Handler or run directly. Most branches act on shared app-wide state: the current
 * main activity and lock on BaseApplication, the queue and its flags on PlaybackQueue, the saved
 * position on Options, and the running PlayerService instance. Many branches do nothing when no
 * activity or context is set. Some branches post further work, including another ActionRunnable,
 * so one code can lead into another on a later message-loop turn. The largest branch reads a
 * pending JSON payload and routes it to one screen or search.
 */
package app.action

import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.billing.BillingManager
import app.events.StartEvent
import app.events.StopEvent
import app.fetch.MediaParser
import app.main.handlers.AppContextHolder
import app.main.handlers.CrashReporter
import app.main.handlers.MainActivityRunnable
import app.main.handlers.PlaybackQueue
import app.main.handlers.SearchQueryCoroutine
import app.main.handlers.ShowStringCoroutine
import pelririx.AppHelpers
import app.playback.SearchLauncher
import app.player.listeners.PlayerRunnable
import app.playlist4.PlaylistHelper
import app.ads.AppUtils.Companion.pendingJson
import app.ads.AppUtils.Companion.showAdOverlay
import app.ads.AppUtils.Companion.storeJsonPair
import app.support.AppUtils
import app.support.AppUtils2
import android.view.OrientationEventListener
import app.support.SdkChecks
import app.support.AppConfig
import app.tasks.MainTaskRunnable
import app.ui.ActivityUpdateTask
import app.ui.AndroidCompat
import app.ui.DialogUtils
import app.ui.ScreenWakeHelper
import com.at.BaseApplication
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService
import com.applovin.impl.d7_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.inmobi.media.P4_2
import com.ironsource.xr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The action field is read only in run(); codes 0 through 28 have their own branch, and any other
 * value falls to the else branch.
 */
class ActionRunnable(val action: Int) : Runnable {

    /**
     * The listener argument is ignored; this builds action 11, which asks an activity in
     * picture-in-picture mode for portrait orientation.
     */
    constructor(pipModeHelper: OrientationEventListener) : this(11)

    /**
     * Runs synchronously on the calling thread; only actions 4, 20, 21 and 28 hand further work to
     * a handler or coroutine.
     */
    override fun run() {
        when (action) {
            0 -> {
                SearchLauncher.openPrimaryFeed()
            }
            1 -> {
                BaseApplication.lock.postUpdate()
            }
            2 -> {
                BaseApplication.mainActivity?.also { mainActivity ->
                    mainActivity.updatePlaybackState(false)
                    mainActivity.mainHandler.post(MainActivityRunnable(mainActivity, 9))
                }
            }
            3 -> {
                // The queue is restored only when there is no app context or the playlist has
                // tracks.
                if (AppContextHolder.context == null || !PlaybackQueue.playlist.isEmpty()) {
                    // A saved state with no playlist id, position 0 or -1 and position 0 ms counts
                    // as a fresh start, so a random start track is picked from the current tracks
                    // instead.
                    if (Options.playlistId == 0L && (Options.playlistPosition == 0 || Options.playlistPosition == -1) && Options.positionMs == 0L)
                        Options.playlistPosition = AppUtils.randomIndex(6, PlaybackQueue.playlist.tracks)
                    val tracks = PlaybackQueue.playlist.tracks
                    // Guards the list access: a negative, unset (-1) or stale saved position past
                    // the end skips the restore instead of throwing.
                    if (Options.playlistPosition in 0 until tracks.size) {
                        val playlistTrack = tracks[Options.playlistPosition]
                        // consentShown works as a run-once flag, set before any work. The restore
                        // also waits for both startup flags and, for a track where isYoutube() is
                        // true, for BaseApplication.ready. So a call made too early simply
                        // returns, and a later call can still succeed.
                        if (!BaseApplication.consentShown && BaseApplication.initialized2 && BaseApplication.startupDone && (!playlistTrack.isYoutube() || BaseApplication.ready)) {
                            BaseApplication.consentShown = true

                            // wasPlaying chooses the state code passed on: 3 when playback should
                            // resume, 4 otherwise. Audio focus is requested first only for a local
                            // track.
                            if (BaseApplication.wasPlaying) {
                                if (PlaybackQueue.isCurrentTrackLocal())
                                    PlayerService.instance?.requestAudioFocus()
                                PlaybackQueue.playlist = PlaybackQueue.playlist
                                PlayerService.instance?.onPlayerStateChanged(3)
                            } else {
                                PlaybackQueue.playlist = PlaybackQueue.playlist
                                PlayerService.instance?.onPlayerStateChanged(4)
                            }

                            BaseApplication.mainActivity?.refreshLayoutForSheet()
                        }
                    }
                }
            }
            4 -> {
                // Only one payload key takes effect, checked in a fixed order: playlist_atl_id,
                // open_url, open_promo_code, open_musgen, playlist_radio_top, playlist_id, then
                // search_tracks and search_playlists. For example, a payload holding both open_url
                // and playlist_id only opens the URL.
                if (pendingJson != null) {
                    BaseApplication.mainActivity?.also { mainActivity ->
                        if (AppUtils.isContextAlive(mainActivity)) {
                            try {
                                // Non-premium users get the paywall first, tagged "push". The
                                // payload is still handled afterwards.
                                if (!BillingManager.isPremium()) CrashReporter.showPaywall(
                                    mainActivity,
                                    "push",
                                    false,
                                    false
                                )

                                var s = ""

                                // The sheet is collapsed before any key is read, so it collapses
                                // even when no key matches.
                                mainActivity.collapseSheet()

                                s = pendingJson?.optString("playlist_atl_id", "") ?: ""
                                if (s.isNotEmpty()) {
                                    // The value "main_for_country" is swapped for the default
                                    // playlist URL. The task is posted 1000 ms later rather than
                                    // run at once.
                                    if (s == "main_for_country") s = PlaylistHelper.getDefaultUrl()

                                    BaseApplication.mainHandler.postDelayed(MainTaskRunnable(6, s, mainActivity), 1000)
                                } else {
                                    s = pendingJson?.optString("open_url", "") ?: ""
                                    if (s.isNotEmpty()) {
                                        AppUtils.openUri(mainActivity, Uri.parse(s))
                                    } else {
                                        s = pendingJson?.optString("open_promo_code", "") ?: ""
                                        if (s.isNotEmpty()) {
                                            com.bumptech.glide.d_2.f0(mainActivity)
                                        } else {
                                            s = pendingJson?.optString("open_musgen", "") ?: ""
                                            if (s.isNotEmpty()) {
                                                AppHelpers.openPelriRix(mainActivity)
                                            } else {
                                                s = pendingJson?.optString("playlist_radio_top", "") ?: ""
                                                if (s.isNotEmpty()) {
                                                    SearchLauncher.openUrlFeed(
                                                        MediaParser.mapGenreKeyword(
                                                            AppConfig.getChannelPath()
                                                        ), AppConfig.defaultName.value, 432000000L, true, "", true
                                                    )
                                                } else {
                                                    s = pendingJson?.optString("playlist_id", "") ?: ""
                                                    if (s.isNotEmpty()) {
                                                        // The top-tracks URL opens as a URL feed titled with
                                                        // the app's display name. Any other non-blank id
                                                        // cancels notification 10 and opens as a YouTube
                                                        // playlist.
                                                        if (s == PlaylistHelper.getTopTracksUrl()) {
                                                            SearchLauncher.openUrlFeed(s, mainActivity.getString(R.string.app_name_displayed), 0L, true, "")
                                                        } else if (!s.isBlank()) {
                                                            (mainActivity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.cancel(10)
                                                            SearchLauncher.openYtPlaylist(s)
                                                        }
                                                    } else {
                                                        // search_keywords_en is read once and shared by both
                                                        // search branches. A missing key becomes an empty
                                                        // string before it is passed on.
                                                        val searchEngine = pendingJson?.optString("search_keywords_en", "")
                                                        s = pendingJson?.optString("search_tracks", "") ?: ""
                                                        if (s.isNotEmpty()) {
                                                            // Both search tasks run on the IO dispatcher within
                                                            // the activity's lifecycleScope.
                                                            mainActivity.lifecycleScope.launch(Dispatchers.IO) { ShowStringCoroutine(mainActivity, s, searchEngine ?: "").execute() }
                                                        } else {
                                                            s = pendingJson?.optString("search_playlists", "") ?: ""
                                                            if (s.isNotEmpty())
                                                                mainActivity.lifecycleScope.launch(Dispatchers.IO) { SearchQueryCoroutine(mainActivity, s, searchEngine ?: "").execute() }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } finally {
                                // Clearing in finally means a payload is handled at most once,
                                // even if a branch above throws. The next run of action 4 then
                                // does nothing until a new payload is set.
                                pendingJson = null
                            }
                        }
                    }
                }
            }
            5 -> {
                DialogUtils.showToastIfAvailable(R.string.support_us)
            }
            6 -> {
                showAdOverlay()
            }
            7 -> {
                // Resets the queue position to the first track. The stored key and value match the
                // playlist_atl_id branch of action 4.
                Options.playlistPosition = 0
                storeJsonPair("playlist_atl_id", "main_for_country", "", "")
            }
            8 -> {
                AppUtils2.removeOverlayView(false)
            }
            9 -> {
                AppContextHolder.context?.let { DialogUtils.postToastRunnable(it, R.string.background_playback_while_loading, Toast.LENGTH_LONG) }
            }
            10 -> {
                ScreenWakeHelper.wakeLocked = false
            }
            11 -> {
                // Does nothing unless the activity is currently in picture-in-picture mode.
                BaseApplication.mainActivity?.also { mainActivity ->
                    if (mainActivity.isInPictureInPictureMode) mainActivity.requestPortraitOrientation(false)
                }
            }
            12 -> {
                AppUtils2.removeOverlayView(false)
            }
            13 -> {
                d7_2.c()
            }
            14 -> {
                // Only reads the field
                AlarmManagerSchedulerBroadcastReceiver.a
            }
            15 -> {
                xr.g()
            }
            16 -> {
                com.vungle.ads.e_2.b()
            }
            17 -> {
                BaseApplication.mainActivity?.collapseSheet()
            }
            18 -> {
            }
            19 -> {
                BaseApplication.mainActivity?.apply {
                    // Keyguard dismissal is attempted only on API 26 or higher. If the system
                    // service is unavailable, nothing happens.
                    if (SdkChecks.isAtLeastApi26()) {
                        (getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?)?.also { keyguardManager ->
                            AndroidCompat.dismissKeyguard(keyguardManager, this)
                        }
                    }
                }
            }
            20 -> {
                BaseApplication.mainActivity?.apply {
                    PlaybackQueue.apply {
                        // Marks playback as started and no longer buffering before the icon
                        // changes, so the pause icon matches the flags.
                        playbackStarted = true
                        isBuffering = false
                    }

                    setPlayPauseIcon(R.drawable.ic_pause)
                    // The != true test treats both null and false as not yet resumed. Controls,
                    // the playlist pager and the PlayerRunnable(7) post happen only on the first
                    // call; later calls only refresh the icon.
                    if (BaseApplication.resumed != true) {
                        BaseApplication.resumed = true
                        showControls()
                        setPlaylistPager(PlaybackQueue.playlist)
                        PlayerService.instance?.apply {
                            PlayerService.mainHandler.post(PlayerRunnable(this, 7))
                        }
                    }
                }
            }
            21 -> {
                if (AppContextHolder.context != null) {
                    // Buffering is cleared and StopEvent posted before action 2 is queued. Action
                    // 2 then runs on a later turn of the main handler, updating the activity with
                    // playback off.
                    PlaybackQueue.isBuffering = false
                    EventBus.getDefault().post(StopEvent())
                    BaseApplication.mainHandler.post(ActionRunnable(2))
                }
            }
            22 -> {
                BaseApplication.mainActivity?.also { mainActivity ->
                    if (AppUtils.isContextAlive(mainActivity)) mainActivity.bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            23 -> {
                if (AppContextHolder.context != null) {
                    // Sets both playing and buffering, then posts StopEvent before StartEvent, so
                    // subscribers see a stop followed by a fresh start.
                    PlaybackQueue.playbackStarted = true
                    PlaybackQueue.isBuffering = true
                    EventBus.getDefault().post(StopEvent())
                    EventBus.getDefault().post(StartEvent())
                    BaseApplication.mainActivity?.also { mainActivity ->
                        mainActivity.updatePlaybackState(true)

                        BillingManager.isPremium()

                        mainActivity.updateBottomMargin()
                    }
                }
            }
            24 -> {
                // The alive check comes before the null-safe apply, so the player view is only
                // updated on a live activity.
                if (AppUtils.isContextAlive(BaseApplication.mainActivity)) BaseApplication.mainActivity?.apply {
                    updatePlayerView(false)
                }
            }
            25 -> {
                // Only reads the field
                BaseApplication.lock
            }
            26 -> {
                PlayerService.playbackController?.positionMs
            }
            27 -> {
                // Only reads the field
                PlayerService.mainHandler
            }
            28 -> {
                // Any exception thrown while posting the activity update is passed to
                // CrashReporter instead of propagating to the caller.
                try {
                    BaseApplication.mainActivity?.also { mainActivity ->
                        mainActivity.mainHandler.post(ActivityUpdateTask(mainActivity, 4, 1))
                    }
                } catch (exception: Exception) {
                    CrashReporter.recordException(exception)
                }
            }
            else -> {
                P4_2.c()
            }
        }
    }

    private fun doNothing() {}
}
