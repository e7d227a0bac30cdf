/*
 * Maps an integer action code to one UI, ad or playback step on MainActivity, so a single instance
 * can be handed over wherever a () -> Unit callback is expected. invoke runs on the calling
 * thread. Codes 1 and 4 start coroutines on the activity's lifecycleScope, and codes 2, 11 and 26
 * post ActionRunnable steps to the main handler. Several codes share a step: 15, 18 and 22 open
 * the time picker, 7 and 23 start recognition, 17 and 24 open settings, and 20 and 21 show lyrics.
 * Any code not listed passes the webview package name to SystemUtils.openPlayStore.
 */
package app.main.handlers

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import app.action.ActionRunnable
import app.dispatch2.ConfigHolder
import app.ads.InterstitialAdManager
import app.support.AppUtils2
import app.support.SystemUtils
import app.ui.ScreenWakeHelper
import app.ui.lists.ChannelFragment
import app.util2.AppHelpers
import app.util2.PlayerSettings
import app.youtube.parse.SettingsOpener
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClickHandler(private val activity: MainActivity, private val action: Int) : () -> Unit {

    override operator fun invoke() {
        when (action) {
            // Token loading goes to Dispatchers.IO because loadAuthToken makes a blocking call; it
            // switches back to Main by itself for its follow-up.
            1 -> activity.lifecycleScope.launch(Dispatchers.IO) { loadAuthToken(activity) }
            // Acts only while the activity is resumed and has an ad container; ActionRunnable(8)
            // is posted 500 ms after the ad call.
            2 -> if (SystemUtils.isActivityResumed) {
                if (activity.adContainer != null) {
                    app.ads.AppUtils.showAdCommonIfReady(activity)
                    BaseApplication.mainHandler.postDelayed(ActionRunnable(8), 500)
                }
            }
            3 -> {
                AppUtils2.removeOverlayView(false)
                val track = PlaybackQueue.resolveCurrentTrack()
                // Playback resumes only when the interstitial flag is set and the current track
                // has a YouTube URL; clearing the flag first means a second call does not play
                // again.
                if (InterstitialAdManager.adShowing && track.hasUrl() && track.isYoutube()) {
                    InterstitialAdManager.adShowing = false
                    PlaybackQueue.play(activity)
                }
                // Resets the shown counter and stamps now as the last ad time, whether or not
                // playback resumed.
                app.ads.AppUtils.showCount = 0
                app.ads.AppUtils.lastAdShownTime = System.currentTimeMillis()
            }
            4 -> activity.lifecycleScope.launch { DelayedMainCoroutine(activity).execute() }
            // Skipped when the activity context is no longer alive; the playback service is
            // created only if absent, before media files are synced.
            5 -> if (SystemUtils.isContextAlive(activity)) {
                if (activity.playbackService == null) {
                    activity.initPlaybackService()
                }
                activity.syncMediaFiles()
                val navigator = ConfigHolder.navigator
                val local = navigator?.findScreenState(R.string.dark_mode)
                val request = MainActivity.createLocalPage()
                // The local page loads only when the navigator has the screen state keyed by
                // R.string.dark_mode and its state is 0.
                if (local != null && local.state == 0) {
                    local.load(request, lastAdded = false)
                }
            }
            6 -> activity.requestPermissionWithRationale(25104)
            7 -> activity.startRecognitionFlow()
            8 -> {
                activity.collapseSheet()
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                // The package: URI opens the write-settings screen for this app, and NEW_TASK
                // starts it as its own task.
                intent.data = Uri.parse("package:" + activity.packageName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
            9 -> activity.initPlaybackService()
            10 -> {
                // With the pip option on and the screen on, the main activity leaves
                // picture-in-picture; with pip off, the service shows the mini player instead.
                if (Options.pip) {
                    if (SystemUtils.isScreenOn(activity)) {
                        val mainActivity = BaseApplication.mainActivity
                        mainActivity?.exitPip()
                    }
                } else {
                    PlayerService.instance?.showMiniPlayer()
                }
                // Codes 10, 11 and 12 all finish the same way: clear isResuming and cancel
                // notification id 2.
                PlayerService.instance?.isResuming = false
                activity.getSystemService(Context.NOTIFICATION_SERVICE)
                    .let { it as NotificationManager }.cancel(2)
            }
            11 -> {
                ScreenWakeHelper.wakeLocked = true
                // wakeLocked is set now and ActionRunnable(10) follows 5000 ms later; play is
                // called only when the queue reports it is playing.
                BaseApplication.mainHandler.postDelayed(ActionRunnable(10), 5000)
                if (PlaybackQueue.isPlaying) {
                    PlaybackQueue.play(activity)
                }
                PlayerService.instance?.isResuming = false
                activity.getSystemService(Context.NOTIFICATION_SERVICE)
                    .let { it as NotificationManager }.cancel(2)
            }
            12 -> {
                PlayerService.instance?.isResuming = false
                activity.getSystemService(Context.NOTIFICATION_SERVICE)
                    .let { it as NotificationManager }.cancel(2)
            }
            13 -> ConfigHolder.showMessage(R.string.stopped)
            14 -> activity.showEqualizer()
            15 -> activity.openTimePicker()
            16 -> ChannelFragment.showFeedbackMessage(activity)
            17 -> SettingsOpener.open(activity)
            18 -> activity.openTimePicker()
            19 -> ChannelFragment.showFeedbackMessage(activity)
            27 -> CrashReporter.showPaywall(activity, "playlistgen", false, false)
            25 -> activity.requestPermissionWithRationale(25105)
            26 -> {
                // The index is reset before ActionRunnable(5) is posted, so the posted step runs
                // after the reset.
                Options.localPageIndex = 0
                activity.mainHandler.post(ActionRunnable(5))
            }
            20 -> MusicUtils.showLyricsWithDefaults(activity, null, 2)
            21 -> MusicUtils.showLyricsWithDefaults(activity, null, 2)
            22 -> activity.openTimePicker()
            0 -> {
                // Logged before the account check, so every attempt is counted whether or not an
                // account is set.
                AppHelpers.logAnalyticsEvent("import_youtube_playlist_started", emptyArray())
                // A null or blank account name opens the account picker; otherwise the existing
                // account view is refreshed.
                if (activity.accountName == null || activity.accountName!!.isBlank()) {
                    activity.openAccountPicker(false)
                } else {
                    activity.updateAccountView()
                }
            }
            23 -> activity.startRecognitionFlow()
            24 -> SettingsOpener.open(activity)
            else -> SystemUtils.openPlayStore(activity, "com.google.android.webview")
        }
    }
}
