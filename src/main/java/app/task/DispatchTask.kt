/*
 * Provides one Runnable whose kind field selects the work done in run. Kind 0 forwards a progress
 * value to a ProgressHost, and kind 1 reports EmojiCompat initialization success or failure to a
 * list of callbacks. Kind 2 handles a tapped row in a TracksFragment, and kind 3 cancels a
 * foreground-service notification. Any other kind calls select on an AttributeUtils held by an
 * ObjectHolder. The constructors fix kind, target and arg, and run casts target to the type its
 * kind expects.
 */
package app.task

import app.player.DeferredAction
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import androidx.work.impl.foreground.SystemForegroundService
import app.artist.Track
import app.fetch.HtmlScraper
import app.playback.DelayedRefreshAction
import app.playback.SearchLauncher
import app.playback.TrackStarter
import app.playback.TracksFragment
import app.controller.PlayerController
import app.player.listeners.ActivityAction
import app.player.listeners.ArtworkLoader
import app.player.listeners.PlayerRunnable
import app.support.AppUtils
import callbacks.ActivityCallback
import app.ui.DialogUtils
import androidx.emoji2.text.EmojiCompat
import androidx.core.util.Preconditions
import com.at.BaseApplication
import com.at.MainActivity
import com.at.components.options.Options
import com.at.player.PlayerService
import app.main.handlers.ClickHandler
import app.main.handlers.CrashReporter
import app.main.handlers.ArtworkDefaults
import app.main.handlers.DialogClickHandler
import app.main.handlers.PlaybackQueue
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import runtime.ObjectHolder
import app.util2.AppHelpers
import attrs.AttributeUtils
import java.lang.ref.WeakReference

class DispatchTask : Runnable {
    /**
     * Kinds 0 to 3 have their own branches; any other value takes the else branch in run.
     */
    @JvmField
    val kind: Int
    /**
     * Its type depends on kind; run casts it without checking, so a mismatched target throws
     * ClassCastException.
     */
    @JvmField
    val target: Any?
    @JvmField
    val arg: Int
    /** Kind 1: the failure handed to the listeners when arg is not 1. */
    @JvmField
    var error: Throwable? = null
    /**
     * Note the parameter order: target, then arg, then kind.
     */
    constructor(target: Any?, arg: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.arg = arg
    }
    constructor(progress: Int, target: ProgressHost) : this(target, progress, 0)
    /**
     * A null list fails checkNotNull. The list is copied, so later changes to the caller's list do
     * not affect this dispatch; arg 1 means success.
     */
    constructor(list: List<EmojiCompat.InitCallback>?, arg: Int, throwable: Throwable?) {
        this.kind = 1
        Preconditions.checkNotNull(list, "initCallbacks cannot be null")
        this.target = ArrayList(list!!)
        this.arg = arg
        this.error = throwable
    }
    override fun run() {
        when (this.kind) {
            0 -> {
                (this.target as ProgressHost).showProgress(this.arg)
                return
            }
            1 -> {
                val list = this.target as ArrayList<*>
                val sizeVal: Int = list.size
                // Any arg other than 1 counts as failure; error may still be null and is passed as
                // is.
                if (this.arg != 1) {
                    for (index in 0 until sizeVal) {
                        (list[index] as EmojiCompat.InitCallback).onFailed(this.error)
                    }
                } else {
                    for (index in 0 until sizeVal) {
                        (list[index] as EmojiCompat.InitCallback).onInitialized()
                    }
                }
                return
            }
            2 -> {
                val fragment = this.target as TracksFragment
                // Here arg is the tapped row's index in the adapter's playlist.
                val index: Int = this.arg
                val fragmentActivity = fragment.activity
                if (fragmentActivity != null) {
                    if (AppUtils.isContextAlive(fragmentActivity)) {
                        val mainActivity = fragmentActivity as? MainActivity
                        if (mainActivity != null) {
                            val adapter = fragment.adapterHolder

                            // The tap is ignored while the adapter shows ads or when the index is
                            // out of range; for example, with 5 tracks, index 5 does nothing.
                            if (!adapter.showAds && adapter.playlist.hasTracks() && index >= 0 && index < adapter.playlist.tracks.size) {
                                if (!adapter.isSelectMode) {
                                    // A WeakReference does not keep the fragment alive; it is
                                    // recorded only outside selection mode.
                                    mainActivity.tracksFragmentRef = WeakReference(fragment)
                                }

                                var clickedTrack: Track = adapter.playlist.tracks[index]
                                val urlId = clickedTrack.urlId

                                // Playlist ids start playback on the IO dispatcher, and "JAR_" or
                                // "JAL_" ids open keyword views. Provider 207 opens a search link,
                                // providers 216, 217 and 218 go to openTrack, and all other tracks
                                // are played below.
                                if (HtmlScraper.isPlaylistId(urlId)) {
                                    fragment.lifecycleScope.launch(Dispatchers.IO) { TrackStarter(mainActivity, urlId, clickedTrack, fragment).run() }
                                } else if (urlId.startsWith("JAR_")) {
                                    SearchLauncher.openKeywordPage(urlId, clickedTrack.title)
                                } else if (urlId.startsWith("JAL_")) {
                                    SearchLauncher.openKeywordList(urlId, clickedTrack.title)
                                } else if (clickedTrack.provider == 207) {
                                    SearchLauncher.openSearchLink(clickedTrack.urlId)
                                } else if (!clickedTrack.isProvider216() && !clickedTrack.isProvider218() && !clickedTrack.isProvider217()) {
                                    val currentActivity = fragment.activity

                                    if (currentActivity != null && AppUtils.isContextAlive(currentActivity)) {
                                        val activity = currentActivity as? MainActivity
                                        if (activity != null) {
                                            // Artwork is loaded when nothing is the current track
                                            // yet.
                                            if (!AppUtils.hasCurrentTrack()) {
                                                ArtworkLoader.load(activity.applicationContext)
                                            }

                                            if (index != -2 && index != -1) {
                                                // An empty playlist shows a toast instead of
                                                // playing.
                                                if (adapter.playlist.isEmpty()) {
                                                    DialogUtils.postToastMessage(activity, activity.getString(2131887173))
                                                } else {
                                                    // The track is read again from the same index after
                                                    // the checks above.
                                                    clickedTrack = adapter.playlist.tracks[index]

                                                    if (clickedTrack.isYoutube() || clickedTrack.isInLocalStorage()) {
                                                        // Without overlay permission or picture-in-picture the track cannot be played
                                                        if (!Settings.canDrawOverlays(activity) && !Options.pip) {
                                                            val callbackCancel = ArtworkDefaults.defaultCallback
                                                            if (!Settings.canDrawOverlays(activity)) {
                                                                activity.showOverlayPermissionDialog(activity, 2131886410, callbackCancel)
                                                            }
                                                            // The tap ends here until the user grants overlay
                                                            // permission or turns on picture-in-picture.
                                                            return
                                                        }

                                                        // Check for the system WebView before playing YouTube/local content
                                                        val packageManager = activity.packageManager
                                                        // Stays true if the package lookup throws;
                                                        // unexpected exceptions are also recorded. A missing
                                                        // WebView only raises a dialog, and playback still
                                                        // continues below.
                                                        var webViewMissing = true
                                                        try {
                                                            packageManager.getPackageInfo("com.google.android.webview", 1)
                                                            webViewMissing = false
                                                        } catch (e: PackageManager.NameNotFoundException) {
                                                        } catch (e: Exception) {
                                                            CrashReporter.recordException(e)
                                                        }
                                                        // The SDK level is logged, and the dialog is skipped
                                                        // once the user has chosen not to be asked again.
                                                        if (webViewMissing && !Options.systemWebViewMissingDoNotAskAgain) {
                                                            AppHelpers.logEvent("system_webview_missing", Build.VERSION.SDK_INT.toString())
                                                            try {
                                                                val positiveAction = ClickHandler(activity, 28)
                                                                val neutralAction = ActivityAction(activity, 1)
                                                                val builder = AlertDialog.Builder(activity, DialogUtils.dialogTheme)
                                                                builder.setMessage(2131886778)
                                                                builder.setPositiveButton(2131887723, DialogClickHandler(positiveAction, 9))
                                                                    .setNegativeButton(2131887152, null)
                                                                    .setNeutralButton(2131886398, DialogClickHandler(neutralAction, 10)).show()
                                                            } catch (e: Exception) {
                                                                CrashReporter.recordException(e)
                                                            }
                                                        }

                                                        // A playing local track is toggled through
                                                        // onPlayPauseRequested, and PlayerRunnable kind 5 is
                                                        // posted to the service's main thread.
                                                        if (PlaybackQueue.isCurrentTrackLocal() && PlaybackQueue.isPlaying) {
                                                            PlayerController.onPlayPauseRequested()
                                                            val service = PlayerService.instance
                                                            if (service != null) {
                                                                service.runOnMainThread(PlayerRunnable(service, 5))
                                                            }
                                                        }
                                                    }

                                                    // When shuffle is on and the list type is not 7,
                                                    // shuffle ends up off and the button is refreshed to
                                                    // match.
                                                    if (Options.shuffle && adapter.listType != 7) {
                                                        Options.shuffle = true
                                                        Options.shuffle = false
                                                        activity.updateShuffleButton()
                                                    }
                                                    activity.showControls()
                                                    val context = fragment.context

                                                    // Built in advance but used only as the dialog's
                                                    // negative action.
                                                    val deferredAction = DelayedRefreshAction(
                                                        fragment,
                                                        activity,
                                                        clickedTrack,
                                                        index
                                                    )

                                                    // With ads enabled, YouTube tracks are confirmed through a dialog first
                                                    if (BaseApplication.adsEnabled && clickedTrack.isYoutube()) {
                                                        // Without a live context, neither the dialog nor
                                                        // loadTracks runs, so the tap has no further effect.
                                                        if (context != null && AppUtils.isContextAlive(context)) {
                                                            val positiveAction = DeferredAction(clickedTrack, 7)
                                                            val negativeAction = DeferredAction(deferredAction, 8)
                                                            val neutralAction = ActivityCallback(activity, 27)
                                                            val message = context.getString(2131887261)
                                                            val builder = AlertDialog.Builder(context, DialogUtils.dialogTheme)
                                                            builder.setMessage(message)
                                                            builder.setPositiveButton(2131887388, DialogClickHandler(positiveAction, 11))
                                                                .setNegativeButton(2131886547, DialogClickHandler(negativeAction, 12))
                                                                .setNeutralButton(2131887467, DialogClickHandler(neutralAction, 13)).show()
                                                        }
                                                    } else {
                                                        // Without ads, or for non-YouTube tracks, playback
                                                        // starts directly from the tapped index.
                                                        fragment.loadTracks(activity, clickedTrack, index)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Providers 216, 217 and 218 are opened through openTrack in
                                    // the view lifecycle scope.
                                    SearchLauncher.openTrack(fragment.viewLifecycleOwner.lifecycleScope, clickedTrack)
                                }
                            }
                        }
                    }
                }
                return
            }
            // Here arg is the id of the notification to cancel.
            3 -> (this.target as SystemForegroundService).cancelNotification(this.arg)
            else -> {
                // The holder's target may be null, in which case select is skipped.
                val attrs = (this.target as ObjectHolder).target as AttributeUtils?
                attrs?.select(this.arg)
            }
        }
    }
}
