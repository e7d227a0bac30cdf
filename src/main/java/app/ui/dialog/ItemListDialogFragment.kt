/*
 * Lists playlist entries in a dialog, lets the user filter them when there are many, and hands the
 * tapped entry to a pick callback run on a coroutine scope. The init block turns each
 * PlaylistEntry into a FetchContinuation row. onCreateView reads those rows and wires them to a
 * ListCallbackAdapter with a SearchFilter, so rows must exist before the view is built. onResume
 * then sizes the window to the screen.
 */
package app.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import app.ui.listeners.ClickHandler
import com.at.R
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ui.filter.SearchFilter
import app.ui.DialogUtils
import app.support.dpToPx
import app.support.getScreenWidth

class ItemListDialogFragment(
    val owner: LifecycleCoroutineScope,
    list: ArrayList<out PlaylistEntry>,
    continuation: suspend (PlaylistEntry) -> Unit
) : DialogFragment() {
    /** The framework's re-creation after a rotation or a process restore: the opener's list and pick are gone, so it lists nothing. */
    constructor() : this(ProcessLifecycleOwner.get().lifecycleScope, ArrayList(), {})

    /** Gets the picked playlist, on [owner]. */
    val continuation: suspend (PlaylistEntry) -> Unit = continuation

    /**
     * Rows in display order; init replaces this list, so its final contents exist only after
     * construction.
     */
    var items: ArrayList<FetchContinuation> = ArrayList()

    init {
        // Entries with a positive count are listed after the others
        val favorites = ArrayList<FetchContinuation>()
        for (entry in list) {
            val count = entry.count
            val id = entry.id
            if (count > 0) {
                // Rows with a count above zero get the tag "p" and all others an empty tag; both
                // keep the entry's name and id.
                favorites.add(FetchContinuation(entry.name, "p", id))
            } else {
                items.add(FetchContinuation(entry.name, "", id))
            }
        }
        // For A(count 0), B(count 3), C(count 0) the result is A, C, B, and each group keeps its
        // input order.
        items = (items + favorites) as ArrayList<FetchContinuation>
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_item_list, container, false)
        dialog?.window?.requestFeature(1)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The overlay window type is applied only when the overlay permission is granted;
        // otherwise the default dialog type stays.
        if (Settings.canDrawOverlays(activity)) {
            dialog?.window?.setType(DialogUtils.overlayWindowType)
        }

        view.findViewById<ListView>(R.id.listView)?.onItemClickListener = ItemClickListener(this, view)
        val listView = view.findViewById<ListView>(R.id.listView)
        val items = this.items
        if (listView != null) {
            val context = context
            val adapter: ListCallbackAdapter?
            if (context != null) {
                // Without a context the list gets no adapter and shows nothing. originalItems ends
                // as a copy of the rows for the filter to search, while filteredItems starts
                // empty.
                adapter = ListCallbackAdapter(context, -1, R.id.filterText, items)
                adapter.appContext = context
                adapter.items = items
                adapter.originalItems = ArrayList()
                adapter.filteredItems = ArrayList()
                adapter.itemFilter = SearchFilter(adapter, 2)
                adapter.originalItems = ArrayList(items)
                adapter.filteredItems = ArrayList()
            } else {
                adapter = null
            }
            listView.adapter = adapter
        }

        // Search appears only above seven rows: with 8 rows the text watcher is attached, and with
        // 7 or fewer the search container is hidden.
        if (items.size > 7) {
            view.findViewById<EditText>(R.id.filterText).addTextChangedListener(SearchTextWatcher(view, 0))
        } else {
            view.findViewById<View>(R.id.searchContainer).visibility = View.GONE
        }

        view.findViewById<Button>(R.id.listButtonCancel).setOnClickListener(ClickHandler(this, 14))
        return view
    }

    override fun onResume() {
        super.onResume()
        // Sizing runs on resume, once the dialog window exists. MATCH_PARENT is the fallback
        // width, kept only when there is no context.
        val params = dialog?.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT

        // The width is the screen width less twice dpToPx(ctx, 16): if getScreenWidth gives 1080
        // and dpToPx gives 42, the width is 996.
        context?.let { ctx ->
            params?.width =
                getScreenWidth(ctx) - dpToPx(ctx, 16) * 2
        }

        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Writing the attributes back is what applies the new size to the window.
        dialog?.window?.attributes = params
    }
}
