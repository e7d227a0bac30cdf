package input

import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.search.ListFetcher
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Kind 2: the search field's text changed, so the suggestion list is refilled for the new text
 * (the provider's defaults for an empty one) without rebuilding the search bar.
 */
class TextWatcherHelper(
    private val recyclerView: RecyclerView,
    private val activity: MainActivity,
    private val editText: EditText,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(text: String) {
        val adapter = recyclerView.adapter ?: return
        activity.lifecycleScope.launch(Dispatchers.IO) {
            ListFetcher(text, adapter).run(this)
        }
    }
}
