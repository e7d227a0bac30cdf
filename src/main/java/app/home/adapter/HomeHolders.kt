package app.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.at.R

/** The home screen's header row (row_action_header): its buttons are wired by ActionHeaderAdapter. */
class ActionHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** A home tile (row_home_menu): its picture, its label and the tile as a button. */
class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
	val image: ImageView = view.findViewById(R.id.home_menu_image)
	val label: TextView = view.findViewById(R.id.home_menu_label)
	val button: View = view.findViewById(R.id.home_menu_button)
}
