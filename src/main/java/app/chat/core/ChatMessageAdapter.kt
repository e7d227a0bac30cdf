/*
 * Renders chat messages in a RecyclerView and picks one of three row layouts by message class.
 * getItemViewType and onCreateViewHolder share the codes 1 to 3, and onBindViewHolder casts each
 * holder by that code. Pending messages show their text and a formatted time, and question
 * messages show their text and take clicks. Every other message is split into lines, and each line
 * becomes a white TextView with its **-wrapped text in bold and web links made tappable. Each line
 * is also matched against song patterns, and a match calls showSong on the holder with a title and
 * an artist.
 */
package app.chat.core

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.support.dpToPx
import app.ui.clicks.DispatchingClickListener

import com.at.ui.chat.ChatActivity

import java.text.DateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Rows are read straight from messages by adapter position, so the list must not change size
 * without the adapter being told.
 */
class ChatMessageAdapter(
    val activity: ChatActivity,
    val messages: ArrayList<ChatMessage>,
    private val clickListener: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Pixel sizes are worked out once from dp values through the activity when the adapter is
     * built.
     */
    private val bubblePaddingPx = activity.dpToPx(16)
    private val smallPaddingPx = activity.dpToPx(4)
    private val textSize = 16f
    private val smallTextSize = 12f
    private val maxBubbleWidth = activity.dpToPx(320)
    private val maxTextWidth = activity.dpToPx(290)
    private val dateFormat = DateFormat.getDateTimeInstance()

    override fun getItemCount(): Int = messages.size

    /**
     * A PendingChatMessage gives 1, a SongDetails gives 2 and a QuestionMessage gives 3; any other
     * class also gives 2, so it is drawn as a multi-line item.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val message = messages[position]) {
            is PendingChatMessage -> 1
            is SongDetails -> 2
            is QuestionMessage -> 3
            else -> 2
        }
    }

    /**
     * Codes must match getItemViewType; an unknown code gets the pending-message layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> MessageHolder(this, LayoutInflater.from(parent.context).inflate(2131558462, parent, false))
            2 -> ChatItemHolder(this, LayoutInflater.from(parent.context).inflate(2131558460, parent, false))
            3 -> QuestionHolder(this, LayoutInflater.from(parent.context).inflate(2131558461, parent, false))
            else -> MessageHolder(this, LayoutInflater.from(parent.context).inflate(2131558462, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        when (holder.itemViewType) {
            1 -> {
                val h = holder as MessageHolder
                h.messageText.text = message.text
                // The timestamp is read as epoch milliseconds and formatted with the default
                // locale's date-time style.
                h.timeText.text = h.adapter.dateFormat.format(Date(message.timestamp))
            }
            2 -> {
                val h = holder as ChatItemHolder
                val container = h.container
                // A recycled holder keeps the TextViews from the message it showed before, so they
                // are cleared here; without this, lines from old messages would pile up.
                container.removeAllViews()
                val lines = message.text.lines()

                for (line in lines) {
                    val cleanLine = line
                    val adapter = h.adapter

                    val textView = TextView(adapter.activity).apply {
                        // Drop the ** markers and mark the enclosed text bold
                        val spannable = SpannableString(Regex("\\*\\*(.*?)\\*\\*").replace(cleanLine) { it.groupValues[1] })
                        // This second pass only adds spans, and its result is thrown away. Each
                        // inner text is looked up in the stripped string and made bold at its
                        // first occurrence, so "a **b** c" gets bold on index 2 to 3.
                        Regex("\\*\\*(.*?)\\*\\*").replace(cleanLine) { match ->
                            val boldText = match.groupValues[1]
                            val start = spannable.indexOf(boldText)
                            if (start >= 0) {
                                spannable.setSpan(
                                    StyleSpan(Typeface.BOLD),
                                    start,
                                    start + boldText.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                            match.value
                        }
                        text = spannable

                        setTextColor(Color.WHITE)
                        textSize = adapter.textSize
                        maxWidth = adapter.maxBubbleWidth
                        setLinksClickable(true)
                        setAutoLinkMask(Linkify.WEB_URLS)
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                    container.addView(textView)

                    val handleTitleArtist = { title: String, artist: String ->
                        h.showSong(title, artist)
                    }
                    println("line = $cleanLine")

                    // Cut the line before its second dash
                    var trimmedLine = cleanLine
                    // For "1. Song - Artist - notes" the dashes sit at 8 and 17, so trimmedLine
                    // becomes "1. Song - Artist".
                    val dashIndices = cleanLine.mapIndexedNotNull { index, c -> if (c == '-') index else null }
                    if (dashIndices.size > 1) {
                        trimmedLine = cleanLine.substring(0, dashIndices[1]).trim()
                    }
                    // Group 1 is taken as the title and group 2 as the artist. When group 2 does
                    // not take part in a match, as can happen with the fourth pattern, groupValues
                    // gives an empty artist.
                    val patterns = arrayOf(
                        "\\*\\*(.*?) - (.*?)\\*\\*".toRegex(),  // **Song - Artist**
                        "^\\d+\\.\\s*(?:\\*\\*)?\"(.*?)\".*?-\\s*(.*?)(?=[:.]|$)".toRegex(), // Basic number + Quoted + dash pattern
                        "\"(.*?)\" by (.*?)(?=[:.,]|$)".toRegex(),  // "Song" by Artist
                        "^\\d+\\.\\s*(?:\\*\\*)?\"(.*?)\".*?(?:(?<=\\*\\*)\\s*([^:]*))?(?=[:.]|$)".toRegex(), // Numbered with optional asterisks
                        "(.*?) - [\"'](.*?)['\"]$".toRegex(),  // Song Title - "Artist"
                        "\"(.*?)\" - (.*?)(?=[:.]|$)".toRegex(),  // "Song" - Artist
                        "^\\d+\\.\\s*([^-]+?)\\s+-\\s+\"?([^\".:]+)\"?(?:[:.]|$)".toRegex(),  // Number. Title - Artist
                    )

                    // Patterns are tried in order and the first one that matches wins, so each
                    // line calls showSong at most once; a line that matches nothing calls it zero
                    // times.
                    for (pattern in patterns) {
                        val match = pattern.find(trimmedLine)
                        if (match != null) {
                            handleTitleArtist(match.groupValues[1].trim(), match.groupValues[2].trim())
                            break
                        }
                    }
                }
            }
            3 -> {
                val h = holder as QuestionHolder
                val question = message as QuestionMessage
                h.questionText.text = question.text
                // A new listener is set on every bind, which replaces the one from the holder's
                // previous message.
                h.itemView.setOnClickListener(DispatchingClickListener(17, h.adapter, h))
            }
        }
    }
}
