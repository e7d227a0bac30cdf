/*
 * View holder whose container collects song rows built by showSong; each tap starts a player
 * search through the main activity and then closes the chat activity.
 */
package app.chat.core

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.at.R

class ChatItemHolder(adapter: ChatMessageAdapter, view: View) : RecyclerView.ViewHolder(view) {
  val container: LinearLayout = view.findViewById(R.id.historyContainer)
  val adapter: ChatMessageAdapter

  init {
    this.adapter = adapter
    val iconEdit: ImageView = view.findViewById(R.id.iconEdit)
  }

  /** Adds a row for a song named in the reply; a tap searches it in the player. */
  fun showSong(title: String, artist: String) {
    if (title.isBlank()) return
    val row = android.widget.TextView(adapter.activity)
    row.text = adapter.activity.getString(R.string.chat_song_row, title, artist)
    row.setOnClickListener {
      // If no main activity is registered, the tap does nothing and the chat activity stays open.
      val main = com.at.BaseApplication.mainActivity ?: return@setOnClickListener
      // trim drops the leading space when artist is empty, so an empty artist with title "X"
      // searches "X".
      app.playback.SearchLauncher.search(main, "$artist $title".trim())
      adapter.activity.finish()
    }
    container.addView(row)
  }
}
