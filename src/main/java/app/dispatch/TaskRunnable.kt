/*
 * Runs one of many unrelated actions from a single Runnable, chosen by the integer kind given with
 * an untyped target that each branch casts to the type it expects. Any kind with no branch of its
 * own, such as a negative kind or one of 28 or more, goes to the MaxFullscreenAdImpl call, and a
 * target that does not match its kind throws ClassCastException. Many branches only forward to a
 * static entry on the target's class. Others do the work inline: releasing surface resources,
 * replaying a hover exit, folding queued keyboard commands, loading emoji font metadata, ticking a
 * player and starting a worker delegate after checking its constraints. Kind 16 posts a fresh
 * TaskRunnable of the same kind, so it repeats for as long as the ticker holds a handler.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Trace
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.S_2
import androidx.lifecycle.Lifecycle.Event
import workers.CoroutineWorker
import workers.ConstraintTrackingWorker
import androidx.work.ListenableWorker.Result.Failure
import androidx.work.ListenableWorker.Result.Retry
import androidx.work.Logger
import app.main.handlers.PaywallClickListener
import artwork.ArtworkAction
import kotlin.random.Random
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.at.BaseApplication
import com.at.PaywallActivity
import com.at.R
import com.at.player.PlayerService
import com.at.ui.themes.ThemeFragment
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import compat.ActivityRunnable
import controls.KeyboardControllerHolder
import workers.WorkManagerParts
import androidx.emoji2.text.MetadataRepo.create as EmojiMetadataRepo
import events.EventTask
import files.FileMapper
import fonts.FontMetadataLoader
import input.FailureResult
import input.InputCommandProcessor
import androidx.compose.ui.platform.SoftwareKeyboardController as KeyboardController
import parsing.JsonParser
import render.SurfaceTextureHolder
import runnables.DeferredCall
import runnables.PendingRunnableHolder
import scheduling.DelayedTask
import timing.TimedTask
import tracking.WorkConstraintsTracker
import androidx.core.graphics.TypefaceCompat
import app.support.AppUtils
import app.support.AppUtils2
import utils.PlayerTicker
import views.DownloadLambda
import compose.GestureView

/** Runs one of several posted actions on [target], selected by [kind]. */
class TaskRunnable(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> LevelPlayNativeAd.c(target as LevelPlayNativeAd)
            // The count is decremented with no lower bound, so a run when nothing is pending
            // leaves it negative.
            1 -> (target as ArtworkAction).pendingCount--
            2 -> {
                val b = target as SurfaceTextureHolder
                val surface = b.surface
                // Players are detached from the surface only when one exists, and this happens
                // before either resource is released.
                if (surface != null) {
                    for (listener in b.listeners) {
                        listener.player.setVideoSurface(null)
                    }
                }
                b.surfaceTexture?.release()
                surface?.release()
                // Nulling both fields makes a repeated run skip the detach loop, and the safe
                // calls turn both releases into no-ops.
                b.surfaceTexture = null
                b.surface = null
            }
            3 -> {
                val b = target as GestureView
                b.hoverExitPending = false
                // The !! throws if no event was saved, and the check below throws unless the saved
                // event is a hover exit, so only a hover exit is ever re-sent.
                val nextEvent = b.previousMotionEvent!!
                if (nextEvent.actionMasked != MotionEvent.ACTION_HOVER_EXIT) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                b.sendMotionEvent(nextEvent)
            }
            4 -> {
                val b = target as DownloadLambda
                // Each step gets its own trace section, closed in finally so begin and end stay
                // paired even if the step throws; in that case semanticsCheckPending stays true.
                Trace.beginSection("measureAndLayout")
                try { b.view.measureAndLayout(true) } finally { Trace.endSection() }
                Trace.beginSection("checkForSemanticsChanges")
                try { b.checkForSemanticsChanges() } finally { Trace.endSection() }
                b.semanticsCheckPending = false
            }
            5 -> {
                val b = target as AppCompatImageView
                // The same drawable serves as both the image and the error fallback,
                // center-cropped to the view.
                com.bumptech.glide.Glide.with(b).load(R.drawable.bg_button).centerCrop().error(R.drawable.bg_button).into(b)
            }
            6 -> (target as RecyclerView.Adapter<*>).notifyDataSetChanged()
            7 -> (target as PopupMenu).show()
            8 -> {
                val b = target as PaywallActivity
                (
                    arrayOf(
                        b.findViewById<View>(R.id.paywall_arrow_rare),
                        b.findViewById<View>(R.id.paywall_arrow_common),
                        b.findViewById<View>(R.id.paywall_arrow_epic)
                    )
                ).random(Random.Default
                ).also {
                    // One of the three arrow views is picked at random, and only that one is made
                    // visible and given a click listener.
                    AppUtils2.showView(it)
                    it.setOnClickListener(PaywallClickListener(b, 5))
                }
            }
            9 -> JsonParser.runScheduled(target as JsonParser)
            10 -> {
                val loader = target as FontMetadataLoader
                // Loading stops early when no callback is registered; the check holds loader.lock,
                // the same lock held later when the callback is called.
                synchronized(loader.lock) {
                    if (loader.callback == null) {
                        return
                    }
                }
                try {
                    val font = loader.fetchFont()
                    val resultCode = font.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.lock) {}
                    }
                    // Any non-zero result code becomes an exception, which the catch below passes
                    // to onFailed before cleanUp.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // Build the typeface and the emoji metadata from the fetched font file.
                    val metadata = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = loader.context
                        val fonts = arrayOf(font)
                        Trace.beginSection("TypefaceCompat.createFromFontInfo")
                        val typeface = try {
                            TypefaceCompat.createFromFontInfo(context, null, fonts, 0)
                        } finally {
                            Trace.endSection()
                        }
                        // The font file is memory-mapped, and a null buffer or typeface throws,
                        // which also ends in onFailed.
                        val buffer = FileMapper.mmap(loader.context, font.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        Trace.beginSection("EmojiCompat.MetadataRepo.create")
                        try {
                            EmojiMetadataRepo(typeface, buffer)
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read again under the lock, so one cleared since the first
                    // check is skipped by the safe call.
                    synchronized(loader.lock) {
                        loader.callback?.onLoaded(metadata)
                    }
                    loader.cleanUp()
                } catch (e: Throwable) {
                    synchronized(loader.lock) {
                        loader.callback?.onFailed(e)
                    }
                    loader.cleanUp()
                }
            }
            11 -> {
                val b = target as ImageView
                com.bumptech.glide.Glide.with(b).load(R.drawable.bg_button).centerCrop().error(R.drawable.bg_button).into(b)
            }
            12 -> DelayedTask.runScheduled(target as DelayedTask)
            13 -> TimedTask.runScheduled(target as TimedTask)
            14 -> {
                val b = target as InputCommandProcessor
                b.pendingProcessing = null
                // Collapse the queued commands into the final input and keyboard state.
                var startInput: Boolean? = null
                var showKeyboard: Boolean? = null
                val m = b.commands
                val c = m.size
                val w = m.content
                var i = 0
                // Later commands override earlier ones. For ordinals 0 then 1, startInput and
                // showKeyboard both end false. Ordinals 2 and 3 change only showKeyboard and are
                // ignored once startInput is false, so ordinal 1 followed by ShowKeyboard still
                // hides the keyboard.
                while (i < c) {
                    val command = w[i] as FailureResult
                    when (command.ordinal) {
                        0 -> {
                            startInput = true
                            showKeyboard = startInput
                        }
                        1 -> {
                            startInput = false
                            showKeyboard = startInput
                        }
                        2, 3 -> if (startInput != false) {
                            showKeyboard = command == FailureResult.ShowKeyboard
                        }
                    }
                    i++
                }
                // The queue is emptied after folding, so each command is applied only once.
                m.clear()
                val w2 = startInput == true
                val b2 = b.imeHolder
                // When input starts, restartInput runs before the keyboard is shown; when it
                // stops, the keyboard is hidden first and restartInput runs afterwards.
                if (w2) {
                    ((b2.inputMethodManager as Lazy<*>).value as InputMethodManager).restartInput(b2.view as View)
                }
                // A null showKeyboard means no command touched the keyboard, so it is left as it
                // is.
                if (showKeyboard != null) {
                    ((b2.keyboardController as KeyboardControllerHolder).controller as KeyboardController).let {
                        if (showKeyboard) it.show() else it.hide()
                    }
                }
                if (startInput == false) {
                    ((b2.inputMethodManager as Lazy<*>).value as InputMethodManager).restartInput(b2.view as View)
                }
            }
            15 -> {
                // The main activity is recreated only when it exists and is alive; below API 28 an
                // ActivityRunnable is posted to its main looper instead of calling recreate.
                val app = BaseApplication.mainActivity
                if (app != null && AppUtils.isContextAlive(app)) {
                    if (Build.VERSION.SDK_INT >= 28) app.recreate()
                    else Handler(app.mainLooper).post(ActivityRunnable(app, 0))
                }
                val activity = (target as ThemeFragment).activity
                // The fragment's own activity is finished only if it is still attached and alive.
                if (activity != null && AppUtils.isContextAlive(activity)) {
                    activity.finish()
                    return
                }
            }
            16 -> {
                // The tick value is read once and passed to the main thread together with the
                // service.
                val tickValue = PlayerTicker.tickValue
                val service = PlayerService.instance
                if (service != null) {
                    service.runOnMainThread(com.ironsource.O_2(service, tickValue, 3))
                }
                val b = target as PlayerTicker
                val handler = b.handler
                // Posting a new kind-16 TaskRunnable repeats this tick every intervalMillis, and
                // the chain stops on the first run that finds handler null.
                if (handler != null) {
                    handler.postDelayed(TaskRunnable(b, 16), b.intervalMillis)
                    return
                }
            }
            17 -> EventTask.runScheduled(target as EventTask)
            18 -> {
                val b = target as S_2
                val statTrack = b.b
                val registry = b.f
                // ON_PAUSE is sent only when b.b is 0, which also sets b.c. ON_STOP needs b.a at 0
                // and b.c set, so a single run can send both events in order.
                if (statTrack == 0) {
                    b.c = true
                    registry.handleLifecycleEvent(Event.ON_PAUSE)
                }
                if (b.a == 0 && b.c) {
                    registry.handleLifecycleEvent(Event.ON_STOP)
                    b.d = true
                }
            }
            19 -> CoroutineWorker.a(target as CoroutineWorker)
            20 -> {
                val b = target as PendingRunnableHolder
                val runnable = b.pending
                // The pending runnable is cleared only after it returns, so if it throws it stays
                // set for a later run.
                if (runnable != null) {
                    runnable.run()
                    b.pending = null
                }
            }
            21 -> DeferredCall.runScheduled(target as DeferredCall)
            // Kinds 22 and 23 both treat target as a lambda with no arguments and call it.
            22, 23 -> (target as () -> Unit).invoke()
            24 -> startDelegate()
            25 -> AppLovinFullscreenActivity.a(target as AppLovinFullscreenActivity)
            26 -> MessagingServiceImpl.d(target as CommunicatorMessageImpl)
            27 -> MaxAdViewImpl.i(target as MaxAdViewImpl)
            else -> MaxFullscreenAdImpl.i(target as MaxFullscreenAdImpl)
        }
    }

    /**
     * Each early exit settles future b.d once: a cancelled future is left untouched, while a
     * missing delegate or missing work spec sets Failure.
     */
    private fun startDelegate() {
        val b = target as ConstraintTrackingWorker
        if (b.d.isCancelled) {
            return
        }
        val className = b.getInputData().getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
        Logger.get()
        // A missing or empty class name settles the future with Failure without creating a delegate.
        if (className.isNullOrEmpty()) {
            b.d.set(Failure())
            return
        }
        // A null from the factory is handled the same way as a missing class name.
        b.e = b.workerFactory.createWorkerWithDefaultFallback(b.applicationContext, className, b.a)
        val delegate = b.e
        if (delegate == null) {
            b.d.set(Failure())
            return
        }
        val workManager = WorkManagerParts.getInstance(b.applicationContext)
        val workSpecDao = workManager.workDatabase.workSpecDao()
        // The work spec is looked up by this worker's id, and without one the run fails instead of
        // starting the delegate.
        val workSpec = workSpecDao.getWorkSpec(b.id.toString())
        if (workSpec == null) {
            b.d.set(Failure())
            return
        }
        val tracker = WorkConstraintsTracker(workManager.trackers, b)
        // The tracker is loaded with only this worker's spec and then asked about the same id.
        tracker.replace(listOf(workSpec))
        // Unmet constraints settle the future with Retry, and the delegate is never started.
        if (!tracker.areAllConstraintsMet(b.id.toString())) {
            val resultFuture = b.d
            val result = Retry()
            resultFuture.set(result)
            return
        }
        try {
            // When startWork succeeds, the future is not set here. Instead, ActionRunnable(18, b,
            // f) is attached to the delegate's future and runs on the background executor.
            val f = b.e!!.startWork()
            f.addListener(ActionRunnable(18, b, f), b.backgroundExecutor)
        } catch (th: Throwable) {
            // A throwing startWork settles with Retry if c is set, otherwise with Failure; c is read
            // under the lock on b.
            synchronized(b.b) {
                if (b.c) {
                    b.d.set(Retry())
                } else {
                    b.d.set(Failure())
                }
            }
        }
    }
}
