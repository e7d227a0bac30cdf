/*
 * Base RecyclerView holder that hides its row: collapse marks it not expanded, sets the view GONE
 * and zeroes its layout size so the row takes no space.
 */
package app.playback

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class CollapsibleViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    var expanded = true

    fun collapse() {
        expanded = false
        // The layout params may be null; the ?. calls then change nothing and the null is set
        // back.
        val p = itemView.layoutParams as RecyclerView.LayoutParams?

        itemView.visibility = View.GONE
        if (expanded) {
            p?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            p?.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            p?.height = 0
            p?.width = 0
        }
        itemView.layoutParams = p
    }
}
