/*
 * Runs one of many small deferred actions, chosen by the integer type, by casting target to the
 * class that type expects; if the pair does not match, the cast throws ClassCastException at run
 * time. Most branches make one call on the target and return. Branches 1, 10, 11, 13 and 26 post
 * this same instance again to a view or handler, so they repeat for as long as their conditions
 * hold. Branches 2 and 20 loop on the calling thread, and branch 28 calls readInvalidatedTableIds
 * inside a database transaction. The runnable itself holds only its two constructor values; all
 * mutable state lives in the targets.
 */
package app.runner

import adapters.KPBaseAdapter
import ads.NativeAdHelper
import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.os.IBinder
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import lifecycle.PendingValue
import androidx.recyclerview.widget.LinearLayoutManager
import pager.PagerScroll
import appbar.MenuHolder
import autoscroll.ListScrollHelper
import app.youtube.parse.BillingClient
import app.youtube.parse.ResponseHandler
import app.youtube.parse.ResultCodes
import browser.MediaBrowserSession
import browser.MediaBrowserTask
import billing.CallbackAdapter
import capture.DataChunk
import capture.StateHolder
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.at.components.cutter.MediaEditActivity
import com.at.player.PlayerService
import requests.LifecycleRequests
import com.bytedance.sdk.openadsdk.core.pr.Vqm.SX
import com.google.android.gms.ads.nativead.NativeAd
import completion.CompletionTask
import compose.GestureView
import config.Constants
import dragging.DragHelper
import drawables.AnimatedDrawableContainer
import drawer.DrawerDragCallback
import drawer.DrawerParams
import loading.Loader
import androidx.appcompat.view.menu.MenuBuilder
import app.player.listeners.PlayerRunnable
import app.playback.TracksFragment
import polling.PollingState
import app.billing.BillingManager
import readers.Timer2
import refs.TrackedReference
import results.PendingResult
import room.DatabaseHolder
import room.Observer
import signature.SignatureRecorder
import sqlquery.RawQuery
import support.Helpers
import app.subtitles.ReferenceCleaner
import taskrunner.TaskScheduler
import tracking.Timestamps
import androidx.core.util.Pair
import updates.PendingUpdater
import widgets.ThemeDrawable
import workers.WorkerFuture
import java.lang.ref.ReferenceQueue
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level

/**
 * Runnable whose action is picked by [type]; [target] is the object it acts on.
 */
class ActionRunnable(
    val target: Any,
    val type: Int
) : Runnable {

    /**
     * Takes the type first and drops the third argument, so new ActionRunnable(5, helper, null)
     * builds the same runnable as ActionRunnable(helper, 5).
     */
    constructor(type: Int, target: Any, unused: Any?) : this(target, type)

    /**
     * Each branch ends in return or loops until it returns, so no branch falls through to another;
     * any type outside 0 to 28 is handled as a Loader release.
     */
    override fun run() {
        when (type) {
            0 -> {
                (target as PendingResult).onResult(null)
                return
            }

            // Does one animation frame of list auto-scroll and posts itself for the next frame
            // while the helper is still animating.
            1 -> { // auto-scroll step for a list
                val helper = target as ListScrollHelper
                if (helper.animating) {
                    val scroller = helper.scroller
                    // A pending reset restarts the scroller clock at the current animation time
                    // and clears stopTime to -1, so the stop test below cannot end the animation
                    // until a new stop is recorded.
                    if (helper.needsReset) {
                        helper.needsReset = false
                        val now = AnimationUtils.currentAnimationTimeMillis()
                        scroller.startTime = now
                        scroller.stopTime = -1L
                        scroller.deltaTime = now
                        scroller.stopValue = 0.5f
                    }

                    // Because && binds tighter than ||, this reads as (stopped and ramp-down over)
                    // or shouldAnimate() is false; for example, stopTime 1000 with
                    // rampDownDuration 500 keeps scrolling until the clock passes 1500.
                    if (scroller.stopTime > 0L
                        && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration
                        || !helper.shouldAnimate()
                    ) {
                        helper.animating = false
                    } else {
                        val view = helper.targetView
                        // The first scrolled frame sends one ACTION_CANCEL to the target view, so
                        // any touch it was tracking ends before the list starts moving under it.
                        if (helper.needsCancel) {
                            helper.needsCancel = false
                            val now = SystemClock.uptimeMillis()
                            val cancelEvent = MotionEvent
                                .obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                            view.onTouchEvent(cancelEvent)
                            cancelEvent.recycle()
                        }

                        // A deltaTime of 0 means the scroller was never started; the reset block
                        // above always sets it to the current time, so this throws only if no
                        // reset happened.
                        if (scroller.deltaTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }

                        val currentTime = AnimationUtils.currentAnimationTimeMillis()
                        val t = scroller.getValueAt(currentTime)
                        // Elapsed time is measured from the last frame and deltaTime is then moved
                        // to now, so each frame scrolls only for the time since the previous one.
                        val elapsedTime = currentTime - scroller.deltaTime
                        scroller.deltaTime = currentTime
                        // The factor 4t(1-t) peaks at 1.0 when t is 0.5 and is 0 at both ends;
                        // with t 0.5, 16 ms elapsed and targetVelocityY 2, the delta is 16 × 1.0 ×
                        // 2 = 32 pixels.
                        val delta = (elapsedTime *
                                (t * 4.0f + -4.0f * t * t) * scroller.targetVelocityY).toInt()

                        helper.listView.scrollListBy(delta)
                        view.postOnAnimation(this)
                    }
                }
                return
            }

            // Holds worker.lock only while taking the next task and runs the task after releasing
            // it, so other threads can queue or take tasks during a long run.
            2 -> { // runs ready tasks; on failure hands the loop to a new thread and rethrows
                val worker = target as TaskScheduler
                while (true) {
                    val lock = worker.lock
                    lock.lock()
                    val request = try {
                        worker.nextTask()
                    } finally {
                        lock.unlock()
                    }
                    // A null from nextTask ends the loop, and this thread stops draining.
                    if (request == null) return
                    val logger = worker.logger
                    val stopToken = request.queue!!
                    // The start time is read only when FINE logging is on; otherwise startNanos
                    // stays -1 and is never used.
                    val isDebug = logger.isLoggable(Level.FINE)

                    val startNanos: Long
                    if (isDebug) {
                        startNanos = System.nanoTime()
                        Helpers.logTask(logger, request, stopToken, "starting")
                    } else {
                        startNanos = -1L
                    }

                    try {
                        TaskScheduler.runTask(worker, request)
                    } catch (e: Throwable) {
                        try {
                            val retryLock = worker.lock
                            retryLock.lock()
                            try {
                                (worker.backend.executor as ThreadPoolExecutor).execute(this)
                            } finally {
                                retryLock.unlock()
                            }
                            throw e
                        } finally {
                            // The failure log is written in a finally block, so it is still logged
                            // even if execute() itself throws.
                            if (isDebug) {
                                val elapsedNs = System.nanoTime() - startNanos
                                Helpers.logTask(
                                    logger,
                                    request,
                                    stopToken,
                                    "failed a run in " + Helpers.formatDuration(elapsedNs)
                                )
                            }
                        }
                    }

                    // Reached only when runTask returns normally, because the catch above always
                    // rethrows.
                    if (isDebug) {
                        val elapsedNs = System.nanoTime() - startNanos
                        Helpers.logTask(
                            logger,
                            request,
                            stopToken,
                            "finished run in " + Helpers.formatDuration(elapsedNs)
                        )
                    }
                }
            }

            3 -> { // resends the last motion event as a simulated move
                val view = target as GestureView
                // Removes any other pending post of this runnable, so only one simulated event
                // goes out per call.
                view.removeCallbacks(this)
                val e = view.previousMotionEvent
                if (e != null) {
                    val isMouse = e.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE
                    val action = e.actionMasked
                    // No event is resent after a gesture has ended: that means ACTION_UP, and for
                    // a mouse also ACTION_HOVER_EXIT.
                    val resend = if (isMouse) (action != MotionEvent.ACTION_HOVER_EXIT && action != MotionEvent.ACTION_UP)
                    else (action != MotionEvent.ACTION_UP)

                    if (resend) {
                        // Hover enter and hover move are replayed as HOVER_MOVE and every other
                        // action as MOVE, so hovering and pressed pointers stay in their own event
                        // streams.
                        val simulatedAction =
                            if (action != MotionEvent.ACTION_HOVER_MOVE && action != MotionEvent.ACTION_HOVER_ENTER) MotionEvent.ACTION_MOVE
                            else MotionEvent.ACTION_HOVER_MOVE
                        // The event is replayed with the view's lastEventTime rather than the
                        // current time.
                        view.sendSimulatedEvent(e, simulatedAction, view.lastEventTime, false)
                    }
                }
                return
            }

            4 -> {
                (target as CompletionTask).onResult(null)
                return
            }

            // Sets the drag helper's state to 0.
            5 -> {
                val helper = target as DragHelper
                helper.setDragState(0)
                return
            }

            // Puts the client's connection state back to 0, logs the shared failureResult under
            // codes 24 and 6, and then hands the same result to the waiting handler.
            6 -> {
                val poller = target as ResponseHandler
                val timer = poller.client
                timer.setConnectionState(0)
                val result = ResultCodes.failureResult
                timer.logResult(24, 6, result)
                poller.deliverResult(result)
                return
            }

            // Unlike branch 6, this only logs the failure, under codes 24 and 3 and again through
            // CallbackAdapter; no result is passed to a listener here.
            7 -> {
                val supplier = target as BillingClient
                val result = ResultCodes.failureResult
                supplier.logResult(24, 3, result)
                CallbackAdapter.logAcknowledgeResult(result)
                return
            }

            8 -> {
                val holder = target as PendingUpdater
                // The scheduled flag is cleared before performUpdate is called, so it is already
                // false while the update runs.
                holder.scheduled = false
                holder.performUpdate()
                return
            }

            9 -> { // peeks the drawer at the touched edge
                val holder = target as DrawerDragCallback
                // The target edge is the drawer edge moved inward by the dragger's edge size: a
                // left drawer 300 px wide with edgeSize 20 gives -300 + 20 = -280.
                val offset = holder.dragger.edgeSize
                val state = holder.gravity
                // Gravity 3 is treated as the left side here and 5 as the right.
                val isLeftGravity = state == 3
                val drawerLayout: DrawerLayout = holder.drawerLayout

                val edge: Int
                val child: View?
                if (isLeftGravity) {
                    child = holder.findDrawerWithGravity(3)
                    // If no left drawer is found, edge becomes just offset, and child stays null,
                    // so nothing below runs.
                    edge = (if (child != null) -child.width else 0) + offset
                } else {
                    child = holder.findDrawerWithGravity(5)
                    // On the right, the edge is measured from the layout width: a width of 1080
                    // with edgeSize 20 gives 1060.
                    edge = drawerLayout.width - offset
                }

                // Slides only a drawer that is still farther out than the peek edge and whose lock
                // mode is 0; a closed left drawer at -300 is below -280 and peeks, while one
                // already at -280 or further in is left alone.
                if (child != null && (isLeftGravity && child.left < edge
                            || !isLeftGravity && child.left > edge)
                    && drawerLayout.getDrawerLockMode(child) == 0
                ) {
                    val lp = child.layoutParams as DrawerParams
                    holder.dragger.smoothSlideViewTo(child, edge, child.top)
                    // isPeeking is set on the drawer's layout params before invalidate, so the
                    // redraw sees the drawer marked as peeking.
                    lp.isPeeking = true
                    drawerLayout.invalidate()

                    // Closes the drawer on the opposite side with animation, so the two drawers
                    // never show at the same time.
                    val otherDrawer = holder.findDrawerWithGravity(if (state == 3) 5 else 3)
                    if (otherDrawer != null) {
                        drawerLayout.closeDrawer(otherDrawer, true)
                    }
                    // Children get ACTION_CANCEL at most once, guarded by the drawer's cancel flag,
                    // so a gesture already under way in the content is dropped while the drawer
                    // peeks.
                    if (!holder.childrenCanceledTouch) {
                        val now = SystemClock.uptimeMillis()
                        val cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                        val childCount = drawerLayout.childCount
                        var k = 0
                        while (k < childCount) {
                            drawerLayout.getChildAt(k).dispatchTouchEvent(cancelEvent)
                            k++
                        }
                        cancelEvent.recycle()
                        holder.childrenCanceledTouch = true
                    }
                }
                return
            }

            10 -> { // polls the playback position to report stalls and progress
                val controller = target as SX
                // Does nothing when NativeAdHelper finds no player for this controller, and then
                // it does not post itself again.
                if (NativeAdHelper.getPlayer(controller) != null) {
                    val position = controller.FoO()
                    // Stall tracking runs only for a positive position, when controller.xa() is
                    // true, and after a previous position has been recorded; Long.MIN_VALUE means
                    // no position has been stored yet.
                    if (position > 0L && controller.xa()
                        && NativeAdHelper.getLastPosition(controller) != Long.MIN_VALUE
                    ) {
                        try {
                            // An unchanged position adds one poll interval to the stall time, and
                            // info 701 is posted once the stall time reaches 400. With a 200 ms
                            // interval, the stall time goes 0, then 200, then 400, so info 701 is
                            // posted on the third unchanged poll.
                            if (NativeAdHelper.getLastPosition(controller) == position) {
                                if (!NativeAdHelper.isStalled(controller)
                                    && NativeAdHelper.getStallTime(controller) >= 400L
                                ) {
                                    NativeAdHelper.postInfo(controller, 701, 800)
                                    NativeAdHelper.setStalled(controller, true)
                                }
                                NativeAdHelper.setStallTime(
                                    controller,
                                    NativeAdHelper.getStallTime(controller) + NativeAdHelper.getPollInterval(controller)
                                )
                            } else {
                                // When the position moves after a stall, the stall time is added
                                // to the total before info 702 and onStallEnded. The counters are
                                // then reset, so the next stall starts from 0.
                                if (NativeAdHelper.isStalled(controller)) {
                                    NativeAdHelper.setTotalStallTime(
                                        controller,
                                        NativeAdHelper.getTotalStallTime(controller) + NativeAdHelper.getStallTime(controller)
                                    )
                                    NativeAdHelper.postInfo(controller, 702, 800)
                                    NativeAdHelper.getTotalStallTime(controller)
                                    NativeAdHelper.onStallEnded(controller)
                                }
                                NativeAdHelper.setStallTime(controller, 0L)
                                NativeAdHelper.setStalled(controller, false)
                            }
                        } catch (e: Throwable) {
                            e.message
                        }
                    }

                    // Progress is posted only when controller.CN() is positive and the position
                    // has changed since the last poll. The last position is stored every time, so
                    // a repeated position posts no progress.
                    if (controller.CN() > 0L) {
                        if (NativeAdHelper.getLastPosition(controller) != position) {
                            NativeAdHelper.postProgress(controller, position, controller.CN())
                        }
                        NativeAdHelper.setLastPosition(controller, position)
                    }

                    // While controller.rdk() is false, the check runs again after one poll
                    // interval, but only if a handler is present. Otherwise one final progress is
                    // posted with both arguments set to controller.CN(), and the polling stops.
                    if (!controller.rdk()) {
                        if (NativeAdHelper.getHandler(controller) != null) {
                            NativeAdHelper.getHandler(controller)!!.postDelayed(this, NativeAdHelper.getPollInterval(controller))
                        }
                    } else {
                        NativeAdHelper.postProgress(controller, controller.CN(), controller.CN())
                    }
                }
                return
            }

            11 -> { // releases native ads bound to visible ad rows, then reschedules itself
                // Premium users skip the cleanup and the runnable is not posted again, so the loop
                // stops for them.
                if (!BillingManager.isPremium()) {
                    val fragment = target as TracksFragment
                    val layoutManager = fragment.recyclerView?.layoutManager as LinearLayoutManager
                    var i = layoutManager.findFirstVisibleItemPosition()
                    val lastVisible = layoutManager.findLastVisibleItemPosition()

                    val nativePositions = fragment.nativePositions
                    // nativePositions is rebuilt from scratch on each run, so it holds only the
                    // view-type-3 rows from the current visible range.
                    nativePositions.clear()
                    // Walks from the first to the last visible position inclusive, and breaks on
                    // the last one rather than testing beforehand.
                    if (i <= lastVisible) {
                        while (true) {
                            val adapter = fragment.adapterHolder
                            if (adapter.getItemViewType(i) == 3) {
                                nativePositions.add(i)
                                val map = adapter.adsByPosition
                                val item = map[i]
                                if (item != null) {
                                    if (item is NativeAd) {
                                        val list = adapter.googleNativeAds
                                        val idx = list.indexOf(item)
                                        if (idx != -1) {
                                            item.destroy()
                                            list.removeAt(idx)
                                            map.remove(i)
                                            // Each removal refreshes the whole adapter at once, so
                                            // several ads released in one pass cause several
                                            // refreshes.
                                            adapter.notifyDataSetChanged()
                                        }
                                    } else if (item is MaxNativeAdView) {
                                        // maxAdViews and maxAds are read as parallel lists: a
                                        // view's index in maxAdViews selects its MaxAd in maxAds.
                                        // Both entries are removed together so the indexes stay
                                        // matched.
                                        val list = adapter.maxAdViews
                                        val idx = list.indexOf(item)
                                        if (idx != -1) {
                                            val ads = adapter.maxAds
                                            val ad = ads[idx] as MaxAd
                                            val loader = adapter.maxAdLoader
                                            loader?.destroy(ad)
                                            ads.remove(ad)
                                            list.remove(item)
                                            map.remove(i)
                                            adapter.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }
                            if (i == lastVisible) break
                            i++
                        }
                    }
                    // Runs again after Constants.adCleanupDelay for as long as the user is not
                    // premium.
                    fragment.handler.postDelayed(this, Constants.adCleanupDelay)
                }
                return
            }

            12 -> { // stores the worker's result once its future completes
                val carrier = target as WorkerFuture
                try {
                    // get() blocks the calling thread until the future completes; a null result is
                    // logged but not stored in carrier.result.
                    val tl = carrier.resultFuture.get() as androidx.work.ListenableWorker.Result?
                    if (tl == null) {
                        val log = androidx.work.Logger.get()
                        val tag = WorkerFuture.logTag
                        val f = carrier.workSpec.workerClassName
                    } else {
                        val log = androidx.work.Logger.get()
                        val tag = WorkerFuture.logTag
                        val id = carrier.workSpec.workerClassName
                        tl.toString()
                        carrier.result = tl
                    }
                } catch (e: CancellationException) {
                    val log = androidx.work.Logger.get()
                    val tag = WorkerFuture.logTag
                } catch (e: InterruptedException) {
                    val log = androidx.work.Logger.get()
                    val tag = WorkerFuture.logTag
                } catch (e: ExecutionException) {
                    val log = androidx.work.Logger.get()
                    val tag = WorkerFuture.logTag
                } finally {
                    // finishWork runs on every path, including cancellation, interruption,
                    // execution failure and any unchecked exception, so the work is always
                    // finished exactly once per run.
                    carrier.finishWork()
                }
                return
            }

            13 -> { // keeps the start/end labels in sync with the selection
                val activity = target as MediaEditActivity
                // A label is rewritten only when its position differs from the one last shown and
                // the user is not focused on it. shownStart is updated only when a write happens,
                // so a focused label is retried on the next tick.
                if (activity.startPosition != activity.shownStart) {
                    val startView: View = activity.startText!!
                    if (!startView.hasFocus()) {
                        val startText = activity.startText
                        startText?.setText(activity.formatTime(activity.startPosition))
                        activity.shownStart = activity.startPosition
                    }
                }
                if (activity.endPosition != activity.shownEnd) {
                    val endView: View = activity.endText!!
                    if (!endView.hasFocus()) {
                        val endText = activity.endText
                        endText?.setText(activity.formatTime(activity.endPosition))
                        activity.shownEnd = activity.endPosition
                    }
                }
                val handler = activity.uiHandler
                // The labels are checked every 100 ms for as long as uiHandler is non-null.
                handler?.postDelayed(this, 100L)
                return
            }

            14 -> {
                val liveData = target as PendingValue
                // The pending value is taken and reset to NOT_SET while holding dataLock, then
                // passed to setValue after the lock is released, so setValue never runs under the
                // lock.
                val params = synchronized(liveData.dataLock) {
                    val pending = liveData.pendingData
                    liveData.pendingData = PendingValue.NOT_SET
                    pending
                }
                liveData.setValue(params)
                return
            }

            15 -> {
                val pager = target as PagerScroll
                // Puts the pager's scroll state back to 0 before populate, so populate runs with
                // that state already set.
                pager.setScrollState(0)
                pager.populate()
                return
            }

            16 -> {
                val session = target as MediaBrowserSession
                // Connections are keyed by the binder of the session's callback messenger, so this
                // removes exactly that session's entry.
                session.owner.connections.remove(session.callbacks.messenger.binder)
                return
            }

            17 -> { // reloads the "queue" children for every subscribed connection
                val advanceRunnable = target as MediaBrowserTask
                for (key in advanceRunnable.service.connections.keys) {
                    val binder = key as IBinder
                    val service = advanceRunnable.service
                    val serviceCallbacks = service.connections[binder] as MediaBrowserSession
                    // Connections with no "queue" subscription are skipped; each queue
                    // subscription is a pair whose second element is its options bundle.
                    val list = serviceCallbacks.subscriptions["queue"] as List<*>? ?: continue
                    for (element in list) {
                        val m = element as Pair<*, *>
                        val pageBundle = m.second as Bundle?
                        val pageId: Int
                        val major: Int
                        if (pageBundle != null) {
                            pageId = pageBundle.getInt("android.media.browse.extra.PAGE", -1)
                            major = pageBundle.getInt("android.media.browse.extra.PAGE_SIZE", -1)
                        } else {
                            pageId = -1
                            major = -1
                        }
                        val fromId: Int
                        val toId: Int
                        // Page and page size give a zero-based item range: page 2 with size 10
                        // gives 20 to 29. If either extra is missing, the range is 0 to
                        // Int.MAX_VALUE.
                        if (pageId != -1 && major != -1) {
                            fromId = pageId * major
                            toId = major + fromId - 1
                        } else {
                            fromId = 0
                            toId = Int.MAX_VALUE
                        }
                        if (Int.MAX_VALUE >= fromId && toId >= 0) {
                            // loadChildren receives the subscription's original bundle, not the
                            // range computed above.
                            service.loadChildren("queue", serviceCallbacks, m.second as Bundle?)
                        }
                    }
                }
                return
            }

            18 -> {
                val manager = target as LifecycleRequests
                // Registers the manager as a listener on its own lifecycle.
                manager.lifecycle.addListener(manager)
                return
            }

            19 -> {
                // The background priority is set on whatever thread runs this runnable, and it
                // stays in effect after target.run() returns.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND)
                (target as Runnable).run()
                return
            }

            20 -> { // cleans up references as they are enqueued, forever
                val cleaner = target as ReferenceCleaner
                while (true) {
                    try {
                        while (true) {
                            // remove() blocks until the garbage collector enqueues a reference, so
                            // this thread sleeps between cleanups; the outer loop restarts the
                            // inner one.
                            val ref = (cleaner.queue as ReferenceQueue<*>).remove() as TrackedReference
                            cleaner.cleanUp(ref)
                        }
                    } catch (e: InterruptedException) {
                        // Interruption restores the interrupt flag and ends this case, so the
                        // thread can stop.
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }

            // Item-change dispatch is paused while the menu is cleared and rebuilt, and the
            // finally block resumes it even if a callback throws.
            21 -> { // rebuilds the panel menu
                val h = target as MenuHolder
                val callback = h.callback
                val menu = h.getMenu()
                val menuModel = menu as? MenuBuilder
                menuModel?.stopDispatchingItemsChanged()
                try {
                    menu.clear()
                    // If either the create step or the prepare step returns false, the menu is
                    // cleared again, so the panel ends up empty rather than half built.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    menuModel?.startDispatchingItemsChanged()
                }
                return
            }

            22 -> {
                // Advances the animation, then invalidates so the next frame is drawn.
                val drawable = target as AnimatedDrawableContainer
                drawable.animate(true)
                drawable.invalidateSelf()
                return
            }

            23 -> {
                val view = target as ThemeDrawable
                // The pending hover resolve is cleared before the state refresh, so
                // drawableStateChanged sees no pending resolve.
                view.pendingHoverResolve = null
                view.drawableStateChanged()
                return
            }

            24 -> {
                val toolbar = target as Toolbar
                toolbar.showOverflowMenu()
                return
            }

            25 -> {
                val managerBase = target as KPBaseAdapter
                managerBase.update()
                return
            }

            // The overlay check runs on every pass. PlayerRunnable 25 is posted when the overlay
            // is visible, has a positive width and height, and no event has been recorded for more
            // than 2000 ms. PlayerRunnable 6 is posted when the overlay is hidden, the service is
            // active and the overlay is not blocked.
            26 -> { // checks the overlay state every second
                val service = target as PlayerService
                if (PlayerService.overlayVisible && System.currentTimeMillis() - Timestamps.lastEventTime > 2000L) {
                    val params = service.overlayParams
                    if ((params?.height ?: 0) > 0 && (params?.width ?: 0) > 0) {
                        PlayerService.mainHandler.post(PlayerRunnable(service, 25))
                    }
                }
                if (!PlayerService.overlayVisible && PlayerService.serviceActive && !PlayerService.overlayBlocked) {
                    PlayerService.mainHandler.post(PlayerRunnable(service, 6))
                }
                // The check is posted again after 1000 ms with no stop condition in this branch.
                PlayerService.mainHandler.postDelayed(this, 1000L)
                return
            }

            27 -> { // feeds read chunks to the recorder while running
                val state = target as PollingState
                synchronized(state.lock) {
                    val reader = state.reader as Timer2
                    val holder = reader.state as StateHolder
                    // Reading starts one chunk before the current write index, clamped at 0: a
                    // write index of 5 starts at 4, and 0 starts at 0.
                    reader.startIndex = Math.max(0L, holder.writeIndex.get() - 1L)
                    reader.settings = holder.settings
                    // The whole read loop runs while state.lock is held, so other users of that
                    // lock wait until recording stops or the thread is interrupted.
                    while (!Thread.interrupted() && (state.running as AtomicBoolean).get()) {
                        try {
                            val chunk = (state.reader as Timer2).readSamples() as DataChunk
                            // A chunk is fed only while running is still true and the recorder
                            // holds 12000 or less of buffered duration; chunks read beyond that
                            // limit are dropped rather than queued.
                            if ((state.running as AtomicBoolean).get()
                                && ((state.recorder as SignatureRecorder).bufferedDuration.value as Number).toLong() <= 12000L
                            ) {
                                val recorder = state.recorder as SignatureRecorder
                                recorder.feedAudio(chunk.timestamp, chunk.data, chunk.length)
                            }
                        } catch (e: InterruptedException) {
                            break
                        }
                    }
                }
                return
            }

            28 -> { // collects invalidated tables and notifies the observers
                val tracker = target as DatabaseHolder
                // The database read lock is held through the checks and the transaction. The early
                // returns inside the try still reach the finally block, so the lock is always
                // released.
                val lock = tracker.database.readWriteLock.readLock()
                lock.lock()
                var tableIds: Set<Int> = emptySet()
                try {
                    if (!tracker.ensureInitialized()) return
                    // compareAndSet clears the refresh flag atomically, so when two runs race,
                    // only one of them goes on to read the log.
                    if (!tracker.pendingRefresh.compareAndSet(true, false)) return
                    // The refresh is skipped while the writable database is already in a
                    // transaction.
                    if (tracker.database.getOpenHelper().getWritableDatabase().isInTransaction()) return

                    val db = tracker.database.getOpenHelper().getWritableDatabase()
                    db.beginTransaction()
                    try {
                        tableIds = readInvalidatedTableIds()
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                } catch (ignored: IllegalStateException) {
                    tableIds = emptySet()
                } catch (ignored: SQLiteException) {
                    tableIds = emptySet()
                } finally {
                    lock.unlock()
                }

                // Observers are notified after the read lock is released, with the observer map
                // synchronized while it is iterated.
                if (tableIds.isNotEmpty()) {
                    val observers = tracker.observerMap
                    synchronized(observers) {
                        for (entry in observers) {
                            ((entry as Map.Entry<*, *>).value as Observer).onTablesInvalidated(tableIds)
                        }
                    }
                }
                return
            }

            else -> {
                (target as Loader).onLoaderReleased()
                return
            }
        }
    }

    /**
     * Collects the ids of tables marked invalidated and runs the cleanup statement when there are any.
     */
    fun readInvalidatedTableIds(): Set<Int> {
        // Meant to be called while the caller holds a transaction, as branch 28 does, so the read
        // and the cleanup are applied together.
        val tracker = target as DatabaseHolder
        val tableIds = buildSet {
            tracker.database.query(RawQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;")).use { cursor ->
                while (cursor.moveToNext()) {
                    // The table id is taken from column 0 of each row that is marked invalidated.
                    add(cursor.getInt(0))
                }
            }
        }
        // The cleanup statement runs only when at least one table was found, and it fails with an
        // exception if the statement has not been prepared.
        if (tableIds.isNotEmpty()) {
            checkNotNull(tracker.cleanupStatement)
            requireNotNull(tracker.cleanupStatement).executeUpdateDelete()
        }
        return tableIds
    }
}
