/*
 * Handles the chat screen's two buttons: send trims the input field's text and hands it to
 * ChatActivity.sendMessage, while the microphone starts free-form speech recognition, whose result
 * returns to the activity under request code 25009.
 */
package app.chat.core

import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.at.R
import com.at.ui.chat.ChatActivity

/** Kind 0 (send): sends the typed text and clears the field. Kind 1 (microphone): asks for speech (request 25009). */
class ChatClickListener(private val activity: ChatActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any kind other than 0 acts as the microphone button.
        when (kind) {
            0 -> {
                val input = activity.findViewById<TextView>(R.id.input_edit_text)
                val text = input.text.toString().trim()
                // Whitespace-only input trims to empty, so nothing is sent and the field keeps
                // what was typed.
                if (text.isEmpty()) return
                input.text = ""
                activity.sendMessage(PendingChatMessage(text))
            }
            else -> {
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                try {
                    @Suppress("DEPRECATION")
                    activity.startActivityForResult(intent, 25009)
                } catch (e: android.content.ActivityNotFoundException) {
                    // Without a speech recognizer on the device, startActivityForResult throws
                    // ActivityNotFoundException, so a toast shows instead.
                    Toast.makeText(activity, R.string.speech_unavailable, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
