package app.ui.clicks

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.search.SuggestionAdapter
import com.at.R

/** Code 13: the search icon of a suggestion row puts the row's keyword into the search bar (the adapter's onSearch). */
class DispatchingClickListener(
    private val code: Int,
    private val target: Any?,
    private val holder: RecyclerView.ViewHolder,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (code) {
            13 -> {
                val label = holder.itemView.findViewById<TextView>(R.id.suggestion_text_label)
                (target as SuggestionAdapter).onSearch.invoke(label.text.toString())
            }
        }
    }
}
