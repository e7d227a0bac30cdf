/*
 * Supplies a RecyclerView section with exactly one row, holding the search, back and settings
 * buttons. Each button's listener is attached once when the row is created, so binding has nothing
 * to set.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.at.R

/** Header row with action buttons */
class ActionHeaderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = 1
    override fun getItemViewType(position: Int): Int = 4

    /**
     * Only checks the holder's class; a holder of another type makes this cast throw.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ActionHeaderViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.row_action_header, parent, false)

        val holder = ActionHeaderViewHolder(view)

        // Search uses ActionClickListener action 0, which opens the primary feed; back and
        // settings use HeaderClickListener actions 0 and 1.
        view.findViewById<View>(R.id.search_button).setOnClickListener(ActionClickListener(this, 0))
        view.findViewById<View>(R.id.back_button).setOnClickListener(HeaderClickListener(this, 0))
        view.findViewById<View>(R.id.settings_button).setOnClickListener(HeaderClickListener(this, 1))

        return holder
    }
}
