package app.theme

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a two-column grid: full spacing on the outer edges and the first row, half spacing between items.
 */
class ThemeItemSpacing(val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A view with no holder gets -1, which counts as odd, since -1 % 2 is -1, and as first
        // row.
        val position = parent.getChildViewHolder(view)?.absoluteAdapterPosition ?: -1
        val even = position % 2 == 0
        // With spacing 16, position 3 gets top 8, bottom 8, left 8 and right 16.
        outRect.top = if (position < 2) spacing else spacing / 2
        outRect.bottom = spacing / 2
        outRect.left = if (even) spacing else spacing / 2
        outRect.right = if (even) spacing / 2 else spacing
    }
}
