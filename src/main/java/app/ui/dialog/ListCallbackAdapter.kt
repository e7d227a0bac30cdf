package app.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.Filter
import android.widget.Filterable

/**
 * The list of ItemListDialogFragment: shows [items] (the rows that pass the search field's
 * filter, all of [originalItems] at first), a row checked when its flag is "p". SearchFilter's
 * mode 2 refills it from [originalItems] through [filteredItems].
 */
class ListCallbackAdapter(
    context: Context,
    resource: Int,
    filterFieldId: Int,
    var items: List<FetchContinuation>,
) : ArrayAdapter<FetchContinuation>(context, resource, filterFieldId, items), Filterable {
    var appContext: Context = context
    var originalItems: ArrayList<FetchContinuation> = ArrayList()
    var filteredItems: ArrayList<FetchContinuation> = ArrayList()
    var itemFilter: Filter? = null

    override fun getItemId(position: Int): Long = getItem(position)!!.id

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = (convertView ?: LayoutInflater.from(appContext)
            .inflate(android.R.layout.simple_list_item_checked, parent, false)) as CheckedTextView
        val item = getItem(position)!!
        view.text = item.name
        view.isChecked = item.flag == "p"
        return view
    }

    override fun getFilter(): Filter = itemFilter ?: app.ui.filter.SearchFilter(this, 2).also { itemFilter = it }
}
