/*
 * Binds each Suggestion to a row inflated from item_suggestion: the keyword becomes the label, the
 * icon is either a loaded image or a fallback drawable, and long press is wired only on history
 * rows. The adapter passes itself to every SuggestionViewHolder, which gives the holder access to
 * its items and callbacks. SuggestionListUpdate replaces items wholesale and then calls
 * notifyDataSetChanged.
 */
package app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.playlist4.Playlist
import com.at.MainActivity
import com.at.R
import com.bumptech.glide.Glide

/**
 * The search bar's suggestion list. A row's tap runs [onKeywordClick], its search icon hands the
 * keyword to [onSearch] (into the search bar), and a long press on a history row hands it to
 * [onDelete].
 */
internal class SuggestionAdapter(
    val activity: MainActivity,
    var items: List<Suggestion>,
    val onKeywordClick: (String, Playlist?) -> Unit,
    val onSearch: (String) -> Unit,
    val onDelete: (String) -> Unit,
) : RecyclerView.Adapter<SuggestionViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder =
        SuggestionViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_suggestion, parent, false))

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        val suggestion = items[position]
        holder.itemView.findViewById<TextView>(R.id.suggestion_text_label).text = suggestion.keyword
        val icon = holder.itemView.findViewById<ImageView>(R.id.suggestion_text_icon)
        // A non-empty image is loaded by Glide; an empty one falls back to the bookmark icon for
        // history rows and the search icon for all others.
        if (suggestion.image.isNotEmpty()) {
            Glide.with(activity).load(suggestion.image).into(icon)
        } else {
            icon.setImageResource(if (suggestion.type == SuggestionType.HISTORY) R.drawable.ic_bookmark else R.drawable.ic_search)
        }
        if (suggestion.type == SuggestionType.HISTORY) {
            holder.itemView.setOnLongClickListener {
                onDelete(suggestion.keyword)
                true
            }
        } else {
            // Holders are recycled, so the listener has to be cleared here; otherwise a holder
            // reused from a history row would delete this suggestion's keyword on long press.
            holder.itemView.setOnLongClickListener(null)
        }
    }
}
