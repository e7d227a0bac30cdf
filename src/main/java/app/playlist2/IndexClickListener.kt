package app.playlist2

import android.view.View

/**
 * A click on a row part of the folder list at [position]. Kind 0 (the row's icon) selects the row
 * or takes it out of the selection (the selected rows show a check in place of the icon); kind 1
 * (the row's more button) hands the click to the adapter's row handler.
 */
class IndexClickListener(private val adapter: PlaylistAdapter, private val position: Int, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (position >= adapter.items.size) return
        when (kind) {
            0 -> {
                val id = adapter.items[position].id
                if (!adapter.selectedIds.remove(id)) adapter.selectedIds.add(id)
                adapter.notifyItemChanged(position)
            }
            else -> adapter.loaderRef?.invoke(view, position)
        }
    }
}
