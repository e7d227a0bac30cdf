package filters

import android.widget.Filter
import app.ui.dialog.FetchContinuation
import app.ui.dialog.ListCallbackAdapter
import java.util.Locale

/** Kind 2: narrows ListCallbackAdapter's rows to the names containing the typed text, ignoring case; empty text shows all. */
class AdapterFilter(private val adapter: ListCallbackAdapter, private val kind: Int) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val query = constraint?.toString()?.trim()?.lowercase(Locale.getDefault()) ?: ""
        val source = ArrayList(adapter.originalItems)
        val list = if (query.isEmpty()) source
        else ArrayList(source.filter { it.name.lowercase(Locale.getDefault()).contains(query) })
        return FilterResults().apply {
            values = list
            count = list.size
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        val list = (results?.values as? ArrayList<FetchContinuation>) ?: ArrayList()
        adapter.filteredItems = list
        adapter.items = list
        adapter.notifyDataSetChanged()
    }
}
