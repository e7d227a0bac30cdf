package app.playback

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The base of the track list's row holders. */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
