// Interim stand-in for the first-commit app/chat/core/GeminiChatLambda.kt in src/pending/java, which is not in the build yet; to be deleted when it is brought in.
// The first-commit one streams the reply from Google's Gemini client (com.google.ai.client.generativeai),
// which is not served here; like it does when that call fails, this one leaves the history as it
// was and throws, so callers take their error path.
package app.chat.core

import androidx.lifecycle.MutableLiveData
import java.io.IOException

class GeminiChatLambda(
    private val history: MutableList<ChatMessage>,
    private val prompt: String,
    private val userMessage: SongDetails,
    private val useFallbackModel: Boolean,
    private val liveData: MutableLiveData<MutableList<ChatMessage>>
) {
    suspend fun run() {
        throw IOException("The Gemini client is not served in this build")
    }
}
