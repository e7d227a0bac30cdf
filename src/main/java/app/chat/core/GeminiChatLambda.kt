/*
 * Sends a prompt to a Gemini model with the earlier chat as context and streams the reply into the
 * given SongDetails. History is kept newest-first: it is reversed into oldest-first turns for the
 * model, then the prompt and the reply holder are pushed to the front, so the reply sits at index
 * 0. ResponseCollector receives the stream along with liveData and history. On any failure both
 * added entries are removed and SwitchModelException is thrown to the caller. In every case the
 * finally block strips markers from the reply and publishes the list on the main thread.
 */
package app.chat.core

import androidx.lifecycle.MutableLiveData

import app.util6.DrawUtils.nowMillis
import app.stream.ResponseCollector
import app.support.AppConfig
import app.util6.DrawUtils
import app.main.handlers.CrashReporter

import com.at.ui.chat.SwitchModelException
import com.google.ai.client.generativeai.GenerativeModel
import com.google.ai.client.generativeai.type.content

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.IOException

class GeminiChatLambda(
    private val history: MutableList<ChatMessage>,
    private val prompt: String,
    private val userMessage: SongDetails,
    private val useFallbackModel: Boolean,
    private val liveData: MutableLiveData<MutableList<ChatMessage>>
) {
    suspend fun run() {
        // Convert messages to Gemini's format
        val chatHistory = history.reversed().filter { it.text.isNotBlank() }.map { msg ->
            when (msg) {
                is SongDetails ->
                    content(AppConfig.modelRole.value) {
                        text(msg.text)
                    }

                is PendingChatMessage ->
                    content(AppConfig.userRole.value) {
                        text(msg.text)
                    }

                else ->
                    content(AppConfig.modelRole.value) {
                        text(msg.text)
                    }
            }
        }.toMutableList()

        // Add current message
        history.add(0, PendingChatMessage(-1, nowMillis(), prompt))
        // After these two inserts the reply holder is at index 0 and the prompt is at index 1.
        history.add(0, userMessage)

        try {
            val generativeModel = GenerativeModel(
                AppConfig.modelName.value,
                DrawUtils.geminiApiKey.value
            )

            // The instructions go in as the first user turn, ahead of all earlier messages.
            chatHistory.add(0, content("user", ChatInstructionsBuilder(useFallbackModel)))
            val chat = generativeModel.startChat(history = chatHistory)

            // Open stream to server
            chat.sendMessageStream(prompt)
                .collect(
                    ResponseCollector(userMessage, liveData, history)
                )
        } catch (e: Throwable) {
            CrashReporter.recordException(e)
            // If Gemini fails, switch to LLaMA
            history.removeAt(0)
            history.removeAt(0)
            throw SwitchModelException()
        } finally {
            try {
                // Remove ### and </s> from text
                userMessage.text = userMessage.text.replace("###|</s>".toRegex(), "")
                withContext(Dispatchers.Main) {
                    PublishListLambda(
                        liveData,
                        history
                    ).run()
                }
            } catch (e: IOException) {
                CrashReporter.recordException(e)
            }
        }
    }
}
