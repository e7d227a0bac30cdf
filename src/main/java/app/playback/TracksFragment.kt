/*
 * A Fragment that shows a playlist's tracks in a RecyclerView through a PlaylistAdapter it owns,
 * and keeps that list in step with playback. onViewCreated wires the layout manager, adapter,
 * optional infinite scrolling and drag helper, and starts an initial load on IO when the playlist
 * is empty or a refresh is pending; onDestroyView tears this down again, including the adapter's
 * ads. Between onStart and onStop it is registered on EventBus and answers reload, stop and queue
 * events by reloading ads, reloading the queue or scrolling to the current track. Reloads
 * requested through scheduleReload are spaced out on the main-thread handler.
 */
package app.playback

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.at.MainActivity
import com.at.R
import com.google.android.material.appbar.AppBarLayout
import app.artist.Track
import app.billing.BillingManager
import app.events.QueueFragment
import app.events.ReloadTracksFragmentBookmarksEvent
import app.events.ReloadTracksFragmentEvent
import app.events.ReloadTracksFragmentFavoritesEvent
import app.events.StopEvent
import app.events.UpdateQueueAdapterEvent
import app.main.handlers.PlaybackQueue
import app.state.SessionFlags
import app.support.AppUtils2
import app.support.AppUtils
import app.support.dpToPx
import androidx.recyclerview.widget.ItemTouchHelper
import app.task.DispatchTask
import app.runner.ActionRunnable
import app.player.DeferredAction
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.playlist3.ItemMoveCallback
import app.database.ops.PlaylistTracksWriter
import com.at.components.options.Options
import database.ContextBlock
import database.IoDispatcher
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class TracksFragment : Fragment(), OnStartDragListener {
    var recyclerView: RecyclerView? = null
    var layoutManager: LinearLayoutManager? = null
    /**
     * uptimeMillis of the last scheduleReload call; decides whether the next reload waits 1000 ms
     * or 200 ms.
     */
    var lastReloadTime: Long = 0L
    /**
     * Task last posted by scheduleReload; removed from the handler when a newer reload is
     * scheduled.
     */
    var pendingReload: DispatchTask? = null
    var scheduledReload: DispatchTask? = null
    /**
     * Extra pixels scrolled after jumping to the current track; set to 104 dp in pixels in
     * onViewCreated.
     */
    var scrollOffset: Int = 0
    /**
     * When true, scrollToCurrentTrack only jumps to the row, with no extra scroll and no app bar
     * collapse.
     */
    var autoScroll: Boolean = false
    var restored: Boolean = false
    var pendingPosition: Int = 0
    var lastPosition: Int = 0
    @JvmField val adapterHolder: PlaylistAdapter = PlaylistAdapter(this)
    /**
     * Main-thread handler for reload tasks and delayed adapter refreshes; all its callbacks are
     * removed in onDestroyView.
     */
    val handler: Handler = Handler(Looper.getMainLooper())
    val emptyList: ArrayList<Any> = ArrayList()
    /**
     * Kept apart from handler so onPause can remove uiTask alone.
     */
    val uiHandler: Handler = Handler(Looper.getMainLooper())
    val uiTask: ActionRunnable = ActionRunnable(this, 11)
    /**
     * Built on first use; its value is cast to ItemTouchHelper wherever it is read.
     */
    val observerLazy = lazy(DeferredAction(this, 4))
    /** Adapter positions of the native ad rows last seen on screen (rebuilt by uiTask). */
    val nativePositions: ArrayList<Int> = ArrayList()

    /**
     * Reading the lazy here builds the ItemTouchHelper if onViewCreated did not.
     */
    override fun startDrag(viewHolder: RecyclerView.ViewHolder) {
        (observerLazy.value as ItemTouchHelper).startDrag(viewHolder)
    }

    /**
     * The first call posts the task at once; while pendingReload is set, the old task is removed
     * and the new one is posted after 1000 ms if the previous call was under a second ago, else
     * after 200 ms. E.g. calls at t=0 and t=300 ms: the first posts immediately, the second
     * cancels it if it has not run yet and runs at t=1300.
     */
    fun scheduleReload(position: Int) {
        if (!PlaybackQueue.isPlaying) SessionFlags.enabled = false
        val task = DispatchTask(this, position, 2)
        scheduledReload = task
        val pending = pendingReload
        val handler = handler
        if (pending == null) {
            handler.post(task)
        } else {
            // a reload requested within a second of the previous one waits longer
            if (SystemClock.uptimeMillis() - lastReloadTime < 1000L) {
                pendingReload?.let { handler.removeCallbacks(it) }
                scheduledReload?.let { handler.postDelayed(it, 1000L) }
            } else {
                pendingReload?.let { handler.removeCallbacks(it) }
                scheduledReload?.let { handler.postDelayed(it, 200L) }
            }
        }
        // Stamped after posting so the next call measures from this one, and the new task becomes
        // the one to cancel next time.
        lastReloadTime = SystemClock.uptimeMillis()
        pendingReload = scheduledReload
    }

    /**
     * Runs playTrackTask on IO in the view's lifecycle scope, so it is cancelled with the view,
     * and only when the current track is unavailable or the network is allowed.
     */
    fun loadTracks(activity: MainActivity, track: Track, position: Int) {
        if (PlaybackQueue.currentTrack
                .isUnavailable() || PlaybackQueue.isNetworkAllowed(activity)
        ) {
            viewLifecycleOwner.lifecycleScope.launch(
                Dispatchers.IO,
            ) {
                playTrackTask(
                    position,
                    this@TracksFragment,
                    track,
                    activity
                )
            }
        }
    }

    /**
     * Jumps to the row of PlaybackQueue's current track and refreshes the adapter, returning true;
     * returns false with nothing done while showAds is set, before the view is set up, for an
     * empty urlId, or when the track or its row is not found.
     */
    fun scrollToCurrentTrack(): Boolean {
        val adapter = adapterHolder
        if (adapter.showAds) return false
        if (layoutManager == null) return false
        val currentTrack = PlaybackQueue.currentTrack
        if (currentTrack.urlId.isEmpty()) return false
        val recyclerView = recyclerView
        val manager = layoutManager
        if (recyclerView == null || manager == null) return false

        val trackId = currentTrack.id
        // Matches on id only, so the first track with that id is used.
        val trackPosition = (adapter.playlist.tracks.withIndex()
            .indexOfFirst { it.value.id == trackId }).takeIf { it != -1 } ?: return false

        // map track index to adapter position
        var adCount = 0
        var realPosition = -1
        // Rows of type 1 are counted; the row where the count reaches trackPosition + 1 is the
        // track's row. E.g. item types [1, other, 1] and trackPosition 1: the count reaches 2 at i
        // = 2, so realPosition is 2.
        for (i in adapter.items.indices) {
            if (adapter.items[i].type == 1) adCount++
            if (adCount == trackPosition + 1) {
                realPosition = i
                break
            }
        }

        if (realPosition == -1) return false

        if (autoScroll) {
            manager.scrollToPosition(realPosition)
        } else {
            manager.scrollToPosition(realPosition)
            // scroll further when the track is at or past the last completely visible item
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            val lastVisibleItem = if (layoutManager != null) {
                layoutManager.findLastCompletelyVisibleItemPosition()
            } else 0
            // lastVisibleItem falls back to 0 without a LinearLayoutManager, so any row then gets
            // the extra scroll.
            if (realPosition >= lastVisibleItem) recyclerView.scrollBy(0, scrollOffset)

            // For the last two tracks, e.g. index 8 or 9 of 10, the app bar is collapsed as well.
            if (trackPosition >= adapter.playlist.tracks.size - 2) {
                (activity as MainActivity?)?.let {
                    it.findViewById<AppBarLayout>(R.id.appbar).setExpanded(false)
                }
            }
        }

        // RecyclerView throws if notified while computing a layout, and a scroll is still running,
        // so in those cases AdapterUpdateRunnable is posted for 500 ms later instead.
        if (!recyclerView.isComputingLayout && recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE)
            adapter.notifyDataSetChanged()
        else
            handler.postDelayed(AdapterUpdateRunnable(this, 1), 500L)

        return true
    }

    /**
     * After a drag moved a row: stores the new order of a stored playlist, keeps the play queue
     * (list type 7) and its current position in step, then refreshes the rows.
     */
    suspend fun reorderAndRefreshQueue(callback: ItemMoveCallback) {
        val adapter = adapterHolder
        // A detached fragment returns before anything is saved or refreshed.
        val context = context ?: return
        val playlist = adapter.playlist
        // Only playlists with a positive id are written on IoDispatcher; unsaved lists, such as id
        // -1 set in onViewCreated, only get the in-memory update.
        if (playlist.id > 0L) withContext(IoDispatcher, ContextBlock(PlaylistTracksWriter(playlist), context))
        withContext(Dispatchers.Main) {
            if (adapter.listType == 7) {
                // Copies the list, so later reorders of this playlist do not move the queue's
                // tracks.
                PlaybackQueue.playlist.tracks = ArrayList(playlist.tracks)
                val current = adapter.selectedTrack
                // The selected track must match on both id and urlId; if it is absent,
                // Options.playlistPosition keeps its value.
                val index = if (current == null) -1 else playlist.tracks.indexOfFirst { it.id == current.id && it.urlId == current.urlId }
                if (index != -1) Options.playlistPosition = index
            }
            QueueRefresher(this@TracksFragment, callback).run()
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? =
        layoutInflater.inflate(R.layout.tracks_view, viewGroup, false)

    /**
     * Releases all view-bound work: the adapter's pending callbacks and job, native and max ads,
     * the drag helper and the RecyclerView links, so nothing keeps the destroyed view alive.
     */
    override fun onDestroyView() {
        val holder = adapterHolder
        holder.handler.removeCallbacksAndMessages(null)
        holder.pendingJob?.cancel(null)

        holder.nativeAds.forEach { loader ->
            loader?.hashCode()
            loader?.destroy()
        }
        holder.nativeAds.clear()

        holder.maxAds.forEach { ad ->
            ad.hashCode()
            holder.maxAdLoader?.destroy(ad)
        }
        holder.maxAdLoader?.destroy()
        holder.maxAds.clear()
        holder.maxAdViews.clear()
        holder.maxAdLoader = null
        holder.adsByPosition.clear()
        // Left true so the next onViewCreated resets it and gives the adapter a fresh Handler,
        // whose old callbacks were removed above.
        holder.showAds = true
        // Checked first so the lazy is not built just to detach it.
        if (observerLazy.isInitialized()) (observerLazy.value as ItemTouchHelper).attachToRecyclerView(null)
        // Inside apply, itemAnimator and adapter are the RecyclerView's own properties, while
        // recyclerView = null clears the fragment's field.
        recyclerView?.apply {
            itemAnimator = null
            adapter = null
            recyclerView = null
        }
        handler.removeCallbacksAndMessages(null)
        scheduledReload = null
        pendingReload = null
        layoutManager = null
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReloadTracksFragment(
        event: ReloadTracksFragmentEvent
    ) {
        // Every reload event reloads ads, whatever the list type.
        adapterHolder.loadAdsAsync()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReloadTracksFragmentBookmarks(
        event: ReloadTracksFragmentBookmarksEvent
    ) {
        val adapter = adapterHolder
        if (adapter.listType != 8) return
        adapter.loadAdsAsync()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReloadTracksFragmentFavorites(
        event: ReloadTracksFragmentFavoritesEvent
    ) {
        val adapter = adapterHolder
        // Checks the playlist's type, not the adapter's listType like the other handlers.
        if (adapter.playlist.type != 15)
            return
        adapter.loadAdsAsync()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReloadTracksFragmentHistory(
        event: QueueFragment
    ) {
        val adapter = adapterHolder
        if (adapter.listType == 6)
            adapter.loadAdsAsync()
    }

    /**
     * List type 6 reloads the queue on IO; otherwise scrollToCurrentTrack, which refreshes the
     * adapter itself, is tried first, and notifyDataSetChanged runs here only when it returns
     * false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTriggerDataSetChangedForTrackLists(
        event: StopEvent?
    ) {
        val adapter = adapterHolder
        if (adapter.listType == 6)
            viewLifecycleOwner.lifecycleScope.launch(
                Dispatchers.IO,
            ) { QueueLoader(this@TracksFragment).run() }
        else if (scrollToCurrentTrack()) {
        } else
            adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateQueueAdapter(
        event: UpdateQueueAdapterEvent
    ) {
        val listTracksFragment = adapterHolder
        // Only queue lists (type 7) react, and only to events sent by a different adapter;
        // ItemPlayer runs in the fragment's lifecycle scope on the main thread.
        if (listTracksFragment.listType == 7) {
            if (listTracksFragment != event.adapter) {
                lifecycleScope.launch {
                    ItemPlayer(this@TracksFragment, event).run()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Removes the uiTask posted in onResume.
        uiHandler.removeCallbacks(uiTask)
    }

    override fun onResume() {
        super.onResume()
        // Only non-premium users get uiTask posted.
        if (!BillingManager.isPremium())
            uiHandler.post(uiTask)
        scrollToCurrentTrack()
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so the @Subscribe handlers run only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scrollOffset = 104
        val context = context
        // Stays 104 raw pixels when there is no context.
        scrollOffset = if (context != null) dpToPx(context, scrollOffset) else scrollOffset

        recyclerView = getView()?.findViewById<RecyclerView?>(R.id.p_v)

        val adapter = adapterHolder
        // onDestroyView leaves showAds true, and scrollToCurrentTrack refuses to scroll while it
        // is set; here it is cleared and the adapter gets a new main-thread Handler.
        if (adapter.showAds) {
            adapter.showAds = false
            adapter.handler =
                Handler(Looper.getMainLooper())
        }

        val playlist = adapter.playlist
        // Replaces 0 with -1; either way reorderAndRefreshQueue does not write the list, since it
        // needs id > 0.
        if (playlist.id == 0L)
            playlist.id = -1.toLong()

        val activity = activity as MainActivity?
        if (!AppUtils.isContextAlive(activity))
            return

        recyclerView?.let { recyclerView ->

            if (adapter.isLoading || adapter.nativeAdsAllowed || adapter.listType == 17) {
                // Infinite scrolling is added only while loading, when native ads are allowed, or
                // for listType 17.
                recyclerView.addOnScrollListener(
                    InfiniteScrollListener(
                        this,
                        activity
                    )
                )
            }
            layoutManager = LinearLayoutManager(getContext())
            // The initial load runs only for an empty playlist or a pending refresh, after the
            // progress and footer views are handed to the adapter.
            if (
                adapter.playlist.isEmpty() || adapter.refreshPending
            ) {
                getView()?.let { view ->
                    adapter.progressView = view.findViewById<View?>(R.id.progressView)
                    adapter.footerView = view.findViewById<View?>(R.id.footerView)
                }
                viewLifecycleOwner.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = InitialTracksLoader(this)
                )
            }

            this.recyclerView?.layoutManager = layoutManager
            this.recyclerView?.adapter = adapter

            // Drag support is built and attached only for reorderable lists.
            if (adapter.isReorderable) {
                (observerLazy.value as ItemTouchHelper).attachToRecyclerView(this.recyclerView)
            }
        }
        if (adapter.playRequested) {
            if (activity != null) {
                // Held weakly, so the activity does not keep this fragment alive after it is
                // destroyed.
                activity.tracksFragmentRef = WeakReference(this)
            }
        }
        // Runs 500 ms after setup; onDestroyView removes it if the view goes first.
        handler.postDelayed(AdapterUpdateRunnable(this, 0), 500L)
    }
}
