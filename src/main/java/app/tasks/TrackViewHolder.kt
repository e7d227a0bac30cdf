package app.tasks

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.at.R

/** A tab of SliderAdapter's text options row: its title and the mark under the selected one. */
class TrackViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val label: TextView = view.findViewById(R.id.album_artist_label)
    val indicator: View = view.findViewById(R.id.album_artist_indicator)
}
