package app.main.handlers

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.at.R

/**
 * Holder of one cover in the player's cover pager: the cover image and the view laid over it.
 */
class ImageSource(view: View) : RecyclerView.ViewHolder(view) {
    val coverView: ImageView = view.findViewById(R.id.cover_image)
    val overlayView: View = view.findViewById(R.id.cover_overlay)
}
