/*
 * Holds one row of the suggestion list and forwards its clicks to the adapter. A tap on the row
 * passes the label's text to the adapter's onKeywordClick, with null as the second argument. The
 * search icon gets a DispatchingClickListener built with code 13.
 */
package app.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.clicks.DispatchingClickListener
import com.at.R

internal class SuggestionViewHolder(
    private val adapter: SuggestionAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val icon: AppCompatImageView = itemView.findViewById(R.id.suggestion_text_icon)
    private val label: TextView = itemView.findViewById(R.id.suggestion_text_label)

    init {
        itemView.findViewById<ImageView>(R.id.suggestion_text_search_icon)
            .setOnClickListener(DispatchingClickListener(13, adapter, this))
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        adapter.onKeywordClick.invoke(label.getText().toString(), null)
    }
}
