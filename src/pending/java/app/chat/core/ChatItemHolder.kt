package app.chat.core

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.at.R

/**
 * Holder for a history row; container is the only view it exposes.
 */
class ChatItemHolder(adapter: ChatMessageAdapter, view: View) : RecyclerView.ViewHolder(view) {
  val container: LinearLayout = view.findViewById(R.id.historyContainer)
  private val adapter: ChatMessageAdapter

  init {
    this.adapter = adapter
    val iconEdit: ImageView = view.findViewById(R.id.iconEdit)
  }
}
