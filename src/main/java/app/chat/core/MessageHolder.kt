/*
 * View holder for one chat message row; it looks up the message and time text views once at
 * creation and keeps the owning adapter.
 */
package app.chat.core

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.at.R

class MessageHolder(adapter: ChatMessageAdapter, view: View) : RecyclerView.ViewHolder(view) {
  val messageText: TextView = view.findViewById(R.id.message_text_view)
  val timeText: TextView = view.findViewById(R.id.message_time_view)
  val adapter: ChatMessageAdapter

  init {
    this.adapter = adapter
  }
}
