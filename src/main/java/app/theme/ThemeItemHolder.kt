package app.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.at.R

/** One theme of the themes grid: its picture and its name. */
class ThemeItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.theme_image)
    val label: TextView = view.findViewById(R.id.theme_label)
}
