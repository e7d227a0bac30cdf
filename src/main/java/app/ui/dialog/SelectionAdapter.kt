package app.ui.dialog

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import app.ui.filter.SearchFilter

/**
 * A pick list of [TitleData] rows that SearchFilter's mode 1 narrows: [items] are all the rows,
 * [filtered] the ones that match; with [prefixMatch] a row matches only when it starts with the
 * typed text.
 */
class SelectionAdapter(context: Context, resource: Int, val items: List<TitleData>, val prefixMatch: Boolean) :
    ArrayAdapter<TitleData>(context, resource, ArrayList(items)) {
    val filtered = ArrayList<TitleData>()

    override fun getFilter(): Filter = SearchFilter(this, 1)
}
