package app.search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.at.MainActivity

/** The search field's search key: closes the search bar and lets the current provider run the typed text. */
internal class ClickLambda(private val activity: MainActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val isEnter = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE && !isEnter) return false
        val query = view.text.toString()
        val provider = SuggestionProvider.currentProvider
        SuggestionProvider.closeSearch(activity)
        provider?.onQuerySubmit(query, null)
        return true
    }
}
