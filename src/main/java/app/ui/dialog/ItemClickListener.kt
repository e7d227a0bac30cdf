package app.ui.dialog

import android.view.View
import android.widget.AdapterView
import kotlinx.coroutines.launch

/** A row of ItemListDialogFragment's list was picked: the dialog closes and its callback gets that playlist. */
class ItemClickListener(
    private val fragment: ItemListDialogFragment,
    private val view: View,
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, itemView: View?, position: Int, id: Long) {
        val item = parent.adapter.getItem(position) as FetchContinuation
        val entry = PlaylistEntry(item.id, item.name)
        fragment.dismissAllowingStateLoss()
        fragment.owner.launch { fragment.continuation(entry) }
    }
}
