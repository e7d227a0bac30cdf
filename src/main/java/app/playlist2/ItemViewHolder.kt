/*
 * Holds the views of one playlist row and forwards row clicks, with the row's position, to the
 * adapter's loaderRef callback.
 */
package app.playlist2

import com.at.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(
    private val adapter: PlaylistAdapter,
    val view: View
) : RecyclerView.ViewHolder(view), View.OnClickListener {
    init {
        itemView.setOnClickListener(this)
    }

    /**
     * line_text must exist in the layout, or this non-null field fails on construction; the
     * nullable views may be absent.
     */
    val titleText: TextView = itemView.findViewById(R.id.line_text)
    val thumbnailView: View? = itemView.findViewById(R.id.line_image_bg)
    val subtitleText: TextView? = itemView.findViewById(R.id.line_secondary)
    val iconView: ImageView? = itemView.findViewById(R.id.line_image)
    val checkBox: View? = itemView.findViewById(R.id.line_checkbox)
    val moreButton: View? = itemView.findViewById(R.id.line_more)

    val dragHandle: View? = itemView.findViewById(R.id.drag_handle)

    override fun onClick(view: View) {
        // Clicks are dropped while the holder has no adapter position or loaderRef is null.
        val pos = adapterPosition
        if (pos != RecyclerView.NO_POSITION) adapter.loaderRef?.invoke(view, pos)
    }
}
