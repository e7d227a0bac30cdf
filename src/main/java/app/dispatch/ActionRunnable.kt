/*
 * Runs one deferred action chosen by an integer kind, using two untyped payloads that each branch
 * casts to the types it expects. run() checks kind against 0 through 28 in order, and each
 * matching branch returns when done. Any other value falls through to the last call. The object
 * keeps no state beyond these three fields, so all effects land on the target objects or on the
 * calls it reaches. A kind paired with payloads of the wrong types fails with ClassCastException
 * at run time.
 */
package app.dispatch

import activity.ActivityOwner
import androidx.activity.OnBackPressedDispatcher
import android.app.job.JobParameters
import android.content.Context
import android.graphics.SurfaceTexture
import android.view.MotionEvent
import android.view.Surface
import android.webkit.WebView
import workers.ConstraintTrackingWorker
import androidx.work.ListenableWorker.Result.Retry
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.at.BaseApplication
import com.at.MainActivity
import com.at.PushFcmService
import com.at.R
import com.at.components.cutter.MediaEditActivity
import com.at.components.options.Options
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.util.concurrent.ListenableFuture
import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.sdk.controller.v_2
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.store.core.api.Store
import constraints.ListenerBinding
import androidx.appcompat.app.AlertDialog.Builder
import app.support.AppUtils
import files.FileRenamer
import foreground.ForegroundUpdater
import androidx.work.impl.utils.futures.SettableFuture as ResultFuture
import app.main.handlers.AppContextHolder
import app.main.handlers.DialogClickHandler
import androidx.media3.common.VideoSize
import messages.MessageHelper
import androidx.work.impl.model.WorkGenerationalId as WorkIdentifier
import player.AnalyticsEvent
import androidx.media3.exoplayer.DecoderCounters
import player.VideoSizeEvent
import playback.UserMessage
import app.playlist4.Playlist
import preferences.PreferenceStore
import app.ui.lists.ValueProvider
import surface.TextureHolder
import app.ui.DialogUtils
import trackers.StateTracker
import work.SubtitleLoader
import workers.WorkerFuture
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * All three fields are read-only vals. The instance carries everything its action needs, so it can
 * be built on one thread and run later by whatever executes it.
 */
class ActionRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {

    // Passes the delegate's future on to the worker's result unless its constraints became unmet.
    @Suppress("UNCHECKED_CAST")
    private fun completeConstraintTracking() {
        val worker = target as ConstraintTrackingWorker
        val innerFuture = argument as ListenableFuture<Nothing>
        synchronized(worker.b) {
            // The flag is read and the worker's future is set inside the same synchronized block
            // on worker.b, so the choice between Retry and the delegate's future uses a single
            // consistent reading of the flag.
            if (worker.c) {
                val future = worker.d
                future.set(Retry())
            } else {
                worker.d.setFuture(innerFuture)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Every branch returns, so only one action runs per call. The order of checks only matters
        // for the fallback at the end.
        if (kind == 0) {
            LevelPlayNativeAd.e(target as LevelPlayNativeAd?, argument as IronSourceError?)
            return
        }
        if (kind == 1) {
            val handler = target as UserMessage
            val player = handler.listener.impl
            val videoSize = argument as VideoSize
            // The new size is stored on the player before event 25 goes out, so a listener that
            // reads player.videoSize while handling the event sees the new value.
            player.videoSize = videoSize
            player.listeners.sendEvent(25, VideoSizeEvent(videoSize))
            return
        }
        if (kind == 2) {
            val handler2 = target as UserMessage
            val counters = argument as DecoderCounters
            // Makes the counters' latest values visible to this thread.
            synchronized(counters) {}
            val collector = handler2.listener.impl.analyticsCollector
            // The event record is built from the period tracker's reading period at the moment
            // this runs, not when the counters were produced.
            val eventRecord = collector.createEventRecord(collector.periodTracker.readingPeriod)
            collector.sendEvent(eventRecord, 1020, AnalyticsEvent(eventRecord, counters, 6))
            return
        }
        if (kind == 3) {
            val holder = target as TextureHolder
            // The old texture and surface are captured before the fields are replaced, so they can
            // be released only after every listener has been switched to the new surface.
            val oldTexture = holder.surfaceTexture
            val oldSurface = holder.surface
            val texture = argument as SurfaceTexture
            val surface = Surface(texture)
            holder.surfaceTexture = texture
            holder.surface = surface
            // Every player in holder.listeners gets the same new Surface wrapping the supplied
            // texture.
            for (player in holder.listeners) {
                player.impl.setVideoSurface(surface)
            }
            oldTexture?.release()
            oldSurface?.release()
            return
        }
        if (kind == 4) {
            Store.a(target as Int?, argument as String?)
            return
        }
        if (kind == 5) {
            val url = target as String?
            if (url != null && url.length > 0) {
                // The load also needs a live application context and a non-null notification
                // builder. Otherwise the branch ends silently.
                if (AppUtils.isContextAlive(AppContextHolder.context)) {
                    val pushFcmService = argument as PushFcmService
                    val notificationBuilder = pushFcmService.notificationBuilder
                    if (notificationBuilder != null) {
                        val request = com.bumptech.glide.Glide.with(pushFcmService.applicationContext)
                            .asBitmap()
                            .centerCrop()
                            .load(url)
                            .centerCrop()
                        request.into(notificationBuilder)
                    }
                }
            }
            return
        }
        if (kind == 6) {
            // The path is read from the ref's element when this runs, so a value assigned to the
            // ref after this object was built is the one shown.
            val path = (target as Ref.ObjectRef<*>).element as String
            val message = (argument as MainActivity).getString(R.string.success)
            MessageHelper.show(path, message, persistent = true)
            return
        }
        if (kind == 7) {
            // The whole map is handed to the store in one call, with the store passed explicitly
            // as the first argument.
            PreferenceStore.applyValues(target as PreferenceStore, argument as HashMap<*, *>)
            return
        }
        if (kind == 8) {
            (target as SubtitleLoader).onExecuted(argument as WorkIdentifier, false)
            return
        }
        if (kind == 9) {
            val workerFuture = target as WorkerFuture
            val workerRunnable2 = argument as ResultFuture<*>
            // This only forwards cancellation. If the worker's result future is not cancelled, the
            // other future is left untouched.
            if (workerFuture.resultFuture.isCancelled) {
                workerRunnable2.cancel(true)
            }
            return
        }
        if (kind == 10) {
            val dialogTheme = DialogUtils.dialogTheme
            val context = target as Context
            // The builder uses the shared dialog theme. The refresh button runs a
            // DialogClickHandler built from the value provider with code 6.
            val builder = Builder(context, dialogTheme)
            val refreshText = context.getString(R.string.refresh)
            val valueProvider = argument as ValueProvider
            builder.setPositiveButton(refreshText, DialogClickHandler(valueProvider, 6))
            // The remove button has no listener. setCancelable(false) means the dialog can only
            // close through one of its buttons.
            val alertDialog = builder.setNegativeButton(R.string.remove, null).setCancelable(false).setMessage(R.string.playlist_lost_message).create()
            // The dialog is shown only if create() produced a window. Otherwise nothing is
            // displayed.
            if (alertDialog.window != null) {
                DialogUtils.showDialogSafely(BaseApplication.app, alertDialog)
            }
            return
        }
        if (kind == 11) {
            FileRenamer.rename(target as FileRenamer, argument as String)
            return
        }
        if (kind == 12) {
            // A new Exception with no message is paired with the argument string as the error
            // text.
            val exception = Exception()
            (target as MediaEditActivity).showError(exception, argument as String)
            return
        }
        if (kind == 13) {
            val activity = target as MediaEditActivity
            // The message comes from resources, while the exception comes from argument, which is
            // the reverse of kind 12.
            val text = activity.resources.getText(R.string.cutter_cropping_error)
            activity.showError(argument as Exception, text)
            return
        }
        if (kind == 14) {
            val activity = target as MainActivity
            val playlist = argument as Playlist
            // A stored position of 0 opens the playlist directly. Otherwise isReloadingPager
            // stays true while the playlist opens and the page is set, and the finally block
            // clears it even if opening throws. A negative position sets the flag but leaves the
            // page unchanged.
            if (Options.playlistPosition == 0) {
                activity.loadPlaylist(playlist)
            } else {
                activity.isReloadingPager = true
                try {
                    activity.loadPlaylist(playlist)
                    // With a stored position of 3, the playlist loads and then the pager jumps to
                    // item 3 without a smooth scroll.
                    if (Options.playlistPosition > 0) {
                        val viewPager2 = activity.playerPager
                        if (viewPager2 != null) {
                            viewPager2.setCurrentItem(Options.playlistPosition, false)
                        }
                    }
                } finally {
                    activity.isReloadingPager = false
                }
            }
            return
        }
        if (kind == 15) {
            val bindings = target as List<ListenerBinding>
            val tracker = argument as StateTracker
            for (binding in bindings) {
                // The tracker's state is read again for each binding. Each binding stores that
                // value before its listener is notified with it.
                val state = tracker.currentState
                binding.currentValue = state
                binding.notifyListener(binding.listener, state)
            }
            return
        }
        if (kind == 16) {
            val foregroundUpdater = target as ForegroundUpdater
            val resultFuture = argument as ResultFuture<Any?>
            // A cancelled updater future cancels the result future with interruption. Otherwise
            // the result follows the worker's foreground-info future.
            if (foregroundUpdater.future.isCancelled) {
                resultFuture.cancel(true)
            } else {
                resultFuture.setFuture(foregroundUpdater.worker.getForegroundInfoAsync())
            }
            return
        }
        if (kind == 17) {
            (target as ActivityOwner).let { owner -> owner.lifecycle.addObserver(androidx.lifecycle.LifecycleEventObserver { _, event -> if (event == androidx.lifecycle.Lifecycle.Event.ON_CREATE && android.os.Build.VERSION.SDK_INT >= 33) (argument as OnBackPressedDispatcher).setOnBackInvokedDispatcher(owner.onBackInvokedDispatcher) }) }
            return
        }
        if (kind == 18) {
            // The work happens in the helper so that its locking stays in one place.
            completeConstraintTracking()
            return
        }

        if (kind == 19) {
            // This and the following branches pass both payloads through nullable casts, so a null
            // target or argument reaches the called method unchanged.
            AppLovinFullscreenActivity.b(target as AppLovinFullscreenActivity?, argument as Long?)
            return
        }
        if (kind == 20) {
            com.applovin.impl.adview.a_2.a(target as com.applovin.impl.adview.a_2?, argument as MotionEvent?)
            return
        }
        if (kind == 21) {
            com.applovin.impl.adview.a_2.t(target as com.applovin.impl.adview.a_2?, argument as WebView?)
            return
        }
        if (kind == 22) {
            com.applovin.impl.adview.a_2.n(target as com.applovin.impl.adview.a_2?, argument as AppLovinAd?)
            return
        }
        if (kind == 23) {
            com.applovin.impl.sdk.nativeAd.b_2.e(target as com.applovin.impl.sdk.nativeAd.b_2?, argument as AppLovinNativeAdImpl?)
            return
        }
        if (kind == 24) {
            AppLovinAdapterAdViewListener.a(target as AppLovinAdapterAdViewListener?, argument as AppLovinAd?)
            return
        }
        if (kind == 25) {
            (target as JobInfoSchedulerService).jobFinished(argument as JobParameters?, false)
            return
        }
        if (kind == 26) {
            // The runnable and latch are passed together in one call.
            IronSourceThreadManager.b(target as Runnable?, argument as CountDownLatch?)
            return
        }
        if (kind == 27) {
            v_2.i(target as v_2?, argument as String?)
            return
        }
        if (kind == 28) {
            v_2.r_2.a(target as v_2.r_2?, argument as String?)
            return
        }
        // Any kind not matched above ends here, including negative values or anything above 28,
        // such as 40.
        UnityAdsImplementation.a(target as IUnityAdsLoadListener?, argument as String?)
    }
}
