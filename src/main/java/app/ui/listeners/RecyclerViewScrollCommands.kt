package app.ui.listeners

import androidx.recyclerview.widget.GridLayoutManager

/** Kind 0: in the three-column genre list, the header row at the top takes the whole width. */
class RecyclerViewScrollCommands(val kind: Int) : GridLayoutManager.SpanSizeLookup() {
	override fun getSpanSize(position: Int): Int = if (kind == 0 && position == 0) 3 else 1
}
