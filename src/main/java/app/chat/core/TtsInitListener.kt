package app.chat.core

import android.speech.tts.TextToSpeech
import com.at.ui.chat.ChatActivity
import java.util.Locale

/** Once the speech engine is ready, it speaks in the device's language. */
class TtsInitListener(private val activity: ChatActivity) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) activity.textToSpeech?.language = Locale.getDefault()
    }
}
