package app.playback

import androidx.recyclerview.widget.RecyclerView

/** A list screen whose rows can be dragged: a touch on a row's handle starts the drag. */
interface OnStartDragListener {
	fun startDrag(viewHolder: RecyclerView.ViewHolder)
}
