/*
 * Shows the user's playlists in a RecyclerView with drag-to-reorder, backed by one PlaylistAdapter
 * and an ItemTouchHelper running ItemMoveCallback in mode 0. onViewCreated wires the list and
 * loads data; reloadPlaylists reads playlists from the database off the main thread and pushes
 * them into the adapter, and a HomeFragment event on EventBus runs the same reload while the
 * fragment is started. onDestroyView unhooks everything from the RecyclerView so the fragment's
 * fields hold no view references once its view is gone.
 */
package app.playlist3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.playback.OnStartDragListener
import app.playlist4.Playlist
import app.support.AppUtils.isContextAlive
import app.ui.RecyclerViewController
import app.ui.VibrationHelper
import com.at.BaseApplication
import com.at.R
import database.DatabaseReadCoroutine
import database.IoDispatcher
import events.HomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlaylistsFragment : Fragment(), OnStartDragListener {

    var recyclerView: RecyclerView? = null
    /**
     * Created with the fragment rather than the view, so it outlives view re-creation and is
     * attached again in onViewCreated.
     */
    val adapter = PlaylistAdapter(BaseApplication.mainActivity, this, arrayListOf())
    private val itemTouchHelper by lazy {
        ItemTouchHelper(
            ItemMoveCallback(
                this,
                0
            )
        )
    }
    override fun startDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }

    fun reloadPlaylists() {
        val activity = BaseApplication.mainActivity
        if (activity == null || !isContextAlive(activity)) {
            return
        }
        // Runs in the activity's scope rather than the view's, so the load keeps going across this
        // fragment's view changes; the activity is checked again after the read because it may
        // have gone meanwhile.
        activity.lifecycleScope.launch {
            val playlists = ArrayList<Playlist>()
            val items = withContext(IoDispatcher, DatabaseReadCoroutine(tasks.LoadPlaylists(playlists), activity, playlists))
            // Update UI on main thread
            withContext(Dispatchers.Main) {
                val current = BaseApplication.mainActivity
                if (current != null && isContextAlive(current)) {
                    // items gets a fresh list before filling, so it is a separate object from the
                    // list passed to buildItems.
                    adapter.items = ArrayList()
                    adapter.items.addAll(items)
                    adapter.buildItems(items)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_playlists, container, false)

    }

    override fun onDestroyView() {
        val rv = recyclerView
        // Clears the RecyclerViewController kept under the tag, its long-click listener, layout
        // provider and child-attach listener, so none of them still refers to this fragment.
        val tag = rv?.getTag(R.id.layout_manager_tag)
        if (tag != null) {
            val controller = tag as RecyclerViewController
            controller.longClickListener = null
            controller.layoutProvider = VibrationHelper.noOpAction
            rv?.removeOnChildAttachStateChangeListener(controller.scrollListener)
            rv?.setTag(R.id.layout_manager_tag, null)
        }
        recyclerView?.itemAnimator = null
        itemTouchHelper.attachToRecyclerView(null)
        recyclerView?.adapter = null
        recyclerView = null
        super.onDestroyView()
    }

    // ────────────────────────────────────────────────────────────
    // EventBus Handlers
    // ────────────────────────────────────────────────────────────
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReloadPlaylistsFragment(event: HomeFragment) {

        reloadPlaylists()

    }

    override fun onStart() {

        super.onStart()
        // EventBus delivers reload events only between onStart and onStop; the reload in
        // onViewCreated covers the first display.
        EventBus.getDefault().register(this)

    }

    override fun onStop() {

        super.onStop()
        EventBus.getDefault().unregister(this)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        recyclerView = this.view?.findViewById(R.id.recycler_view)
        // Reuses a RecyclerViewController already stored on the view's tag, or makes a new one,
        // and gives it a ListCallback in mode 0.
        val manager = (recyclerView?.getTag(R.id.layout_manager_tag)
            ?: RecyclerViewController(recyclerView)) as RecyclerViewController
        manager.layoutProvider = ListCallback(this, 0)
        if (this.view != null && !isRemoving) {
            recyclerView = this.view?.findViewById(R.id.recycler_view)
            val layoutManager = LinearLayoutManager(context)
            recyclerView?.layoutManager = layoutManager
            recyclerView?.adapter = adapter
            itemTouchHelper.attachToRecyclerView(recyclerView)
        }
        reloadPlaylists()

    }

}
