/*
 * Switches the screen into search mode and wires up the search bar and the suggestion list. It
 * shows the search action bar in place of the toolbar and fills the edit text with the query. It
 * installs text, touch, editor and focus handling, then fills the list with a SuggestionAdapter
 * over the given suggestions and binds the four search category buttons. It touches views
 * throughout, so it runs inside the main-dispatcher block of SuggestionListLoader.
 */
package app.search

import app.playlist2.ConfirmAction
import actions.KeywordClickAction
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.at.R
import app.billing.BillingManager
import app.support.dpToPx
import com.at.MainActivity
import input.TextWatcherHelper
import kotlinx.coroutines.CoroutineScope
import app.playlist2.EditTextCallback
import app.playlist3.DragTouchListener
import app.support.AppUtils2
import app.support.FocusRunnable

internal class SearchViewSetup(
    private val activity: MainActivity,
    private val query: String,
    private val provider: SuggestionProvider2?,
    private val suggestions: List<Suggestion>?
) {

    suspend fun run(scope: CoroutineScope) {
        val actionBar = activity.findViewById<View>(R.id.action_bar)
        AppUtils2.showView(actionBar)
        AppUtils2.applyInsetPaddingToViews(actionBar)
        AppUtils2.hideView(activity.findViewById<View>(R.id.toolbar))
        AppUtils2.hideView(activity.findViewById<View>(R.id.toolbar_button_container))
        val recyclerView = activity.findViewById<RecyclerView>(R.id.suggestion_recycler_view)
        val params = recyclerView.layoutParams as RelativeLayout.LayoutParams
        // Premium users get a 54 dp bottom margin under the list, and others get 104 dp.
        val bottomPadding = if (BillingManager.isPremium()) dpToPx(activity, 54)
        else dpToPx(activity, 104)
        params.bottomMargin = bottomPadding
        val editText = activity.findViewById<EditText>(R.id.toolbar_edit_text)
        editText.setText(query)
        editText.setSelection(editText.length())
        val textWatcher = TextWatcherHelper(recyclerView, activity, editText, 2)
        // Index 2 of getCompoundDrawables is the right-hand drawable, and the watcher and touch
        // wiring below happen only when one is set.
        val placeholder = editText.getCompoundDrawables()[2]
        if (placeholder != null) {
            with(ConfirmAction(7, editText, placeholder)) {
                invoke()
                // The previous watcher is kept in the view tag, so a repeated setup replaces it
                // instead of stacking a second listener on the same EditText.
                val previous = editText.getTag(R.id.toolbar_edit_text) as? TextWatcher
                if (previous != null) editText.removeTextChangedListener(previous)
                val callback = EditTextCallback(textWatcher, this)
                editText.addTextChangedListener(callback)
                editText.setTag(R.id.toolbar_edit_text, callback)
                val jump = EditTextCallback(editText, 6)
                editText.setOnTouchListener(
                    DragTouchListener(
                        2,
                        jump,
                        editText
                    )
                )
            }
        }
        editText.setOnEditorActionListener(ClickLambda(activity))
        editText.requestFocus()
        // If the window already has focus, focus handling is posted only when the field actually
        // took focus; otherwise it is retried after 3000 ms.
        if (editText.hasWindowFocus()) {
            if (editText.isFocused) {
                editText.post(FocusRunnable(editText, 1))
            }
        } else {
            editText.postDelayed(FocusRunnable(editText, 0), 3000)
        }
        activity.findViewById<TextView>(R.id.toolbar_edit_text)
            ?.hint = provider?.getHeader()
        // A null suggestion list, which SuggestionListLoader passes when there is no provider,
        // shows as an empty list.
        val safeSuggestions = suggestions ?: emptyList()
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.setAdapter(
            SuggestionAdapter(
                activity,
                safeSuggestions,
                KeywordClickAction(activity, 5),
                QueryAction(activity, 0),
                QueryAction(activity, 1)
            )
        )
        activity.findViewById<View>(R.id.search_artists)
            .setOnClickListener(SearchOpener(activity, 0))
        activity.findViewById<View>(R.id.search_songs)
            .setOnClickListener(SearchOpener(activity, 1))
        activity.findViewById<View>(R.id.search_albums)
            .setOnClickListener(SearchOpener(activity, 2))
        activity.findViewById<View>(R.id.search_playlists)
            .setOnClickListener(SearchOpener(activity, 3))
    }
}
