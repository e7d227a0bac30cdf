package app.chat.core

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.at.R

/** A suggested question shown in the chat; a tap sends it. */
class QuestionMessage(id: Long, timestamp: Long, text: String) : ChatMessage(id, timestamp, text)

/** The row of a suggested question. */
class QuestionHolder(val adapter: ChatMessageAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val questionText: TextView = view.findViewById(R.id.question_text_view)
}
