/*
 * Passes each edit of a search field to the filter of the ListCallbackAdapter in [view]'s list;
 * the two earlier callbacks do nothing, and [kind] is not read.
 */
package app.ui.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ListView
import com.at.R

/** Kind 0: the search field of ItemListDialogFragment; each change filters the dialog's list. */
class SearchTextWatcher(private val view: View, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Without that list or adapter, the edit is ignored.
        val adapter = view.findViewById<ListView>(R.id.listView)?.adapter as? ListCallbackAdapter ?: return
        adapter.filter.filter(s)
    }
}
