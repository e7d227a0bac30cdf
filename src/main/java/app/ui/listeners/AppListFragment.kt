/*
 * Shows every catalog genre in a three-column grid once the view exists: each genre becomes a
 * GenreRow with its localized name, image and code, and one ConcatAdapter puts a DelayedTask ahead
 * of those rows. The recycler view and adapter are held only from onViewCreated until
 * onDestroyView.
 */
package app.ui.listeners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.support.AppUtils
import app.support.GenreCatalog
import app.support.GenreItem
import com.at.BaseApplication
import com.at.R

/**
 * Shows the genres in a grid of three columns.
 */
class AppListFragment : Fragment() {
    var adapter: RecyclerView.Adapter<*>? = null
    var recyclerView: RecyclerView? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.app_list_fragment, container, false)
    }

    override fun onDestroyView() {
        // Detaching first drops the view's hold on the adapter, whose fragment field points back
        // at this fragment.
        recyclerView?.adapter = null
        recyclerView = null
        adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = BaseApplication.mainActivity
        // If the main activity is gone, no adapter or layout manager is set and the list stays
        // empty.
        if (AppUtils.isContextAlive(context)) {
            val genreRowArrayList = ArrayList<GenreRow>()
                GenreCatalog.all().forEach { genre: GenreItem ->
                    genreRowArrayList.add(
                        GenreRow(
                            BaseApplication.mainActivity?.getString(genre.genreId) ?: "",
                            genre.imageName,
                            genre.nameCode
                        )
                    )
                }

        // With view types not isolated, both child adapters share one view type space, so their
        // type numbers must not clash.
        val browserUpdateListener = ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build()
        val delegate2 = DelayedTask(this)
        BaseApplication.lock
        val adapter = BrowserAdapter(0)
        adapter.fragment = this
        adapter.items = genreRowArrayList
        val delegate1 = delegate2
        // DelayedTask is listed first, so whatever it shows comes before the genre rows.
        this.adapter = ConcatAdapter(browserUpdateListener, listOf(delegate1, adapter))
        recyclerView = view.findViewById(R.id.listView)
        val manager = GridLayoutManager(view.context, 3)
        manager.spanSizeLookup = RecyclerViewScrollCommands(0)
        recyclerView?.layoutManager = manager
        recyclerView?.adapter = this.adapter
    }
    }
}
