package app.input

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.support.setViewVisible
import com.at.R
import com.at.ui.chat.ChatActivity

/** Kind 2 (the chat's input): the send button shows while there is text, the microphone while there is none. */
class InputWatcher(private val activity: ChatActivity, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        val hasText = !s.isNullOrBlank()
        setViewVisible(activity.findViewById<View>(R.id.send_button), hasText)
        setViewVisible(activity.findViewById<View>(R.id.mic_button), !hasText)
    }
}
