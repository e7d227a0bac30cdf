package app.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.Filter
import android.widget.Filterable

/**
 * The list of ItemListDialogFragment: shows [items] (the rows that pass the search field's
 * filter, all of [originalItems] at first), a row checked when its flag is "p".
 */
class ListCallbackAdapter(
    context: Context,
    private val resource: Int,
    private val filterFieldId: Int,
    var items: List<FetchContinuation>,
) : BaseAdapter(), Filterable {
    var appContext: Context = context
    var originalItems: ArrayList<FetchContinuation> = ArrayList()
    var filteredItems: ArrayList<FetchContinuation> = ArrayList()
    var itemFilter: Filter? = null

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): FetchContinuation = items[position]

    override fun getItemId(position: Int): Long = items[position].id

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = (convertView ?: LayoutInflater.from(appContext)
            .inflate(android.R.layout.simple_list_item_checked, parent, false)) as CheckedTextView
        val item = items[position]
        view.text = item.name
        view.isChecked = item.flag == "p"
        return view
    }

    override fun getFilter(): Filter = itemFilter ?: filters.AdapterFilter(this, 2).also { itemFilter = it }
}
