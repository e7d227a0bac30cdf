/*
 * Looks up each part of a home song row once, when the holder is built, so the adapter can fill
 * the row without searching again; SongClickListener receives the holder when a row's icon is
 * clicked.
 */
package app.player

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.at.R

/** A song row of a home section (row_video_item): cover, title, artist, length, and its download/preview icon. */
class SongViewHolder(view: View) : RecyclerView.ViewHolder(view) {
	/**
	 * A missing id fails when the holder is built, because these fields are non-null.
	 */
	val root: View = view.findViewById(R.id.parent_layout)
	val coverArt: ImageView = view.findViewById(R.id.song_cover)
	val titleText: TextView = view.findViewById(R.id.song_title)
	val subtitleText: TextView = view.findViewById(R.id.song_artist)
	val durationText: TextView = view.findViewById(R.id.song_duration)
	val progressBar: ProgressBar = view.findViewById(R.id.song_progress)
	val icon: ImageView = view.findViewById(R.id.song_icon)
	val overlay: View = view.findViewById(R.id.song_icon_overlay)
}
