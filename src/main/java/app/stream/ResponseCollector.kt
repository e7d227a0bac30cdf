package app.stream

import androidx.lifecycle.MutableLiveData
import app.chat.core.ChatMessage
import app.chat.core.SongDetails
import com.google.ai.client.generativeai.type.GenerateContentResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/** Appends each streamed part of the reply to [reply] and publishes [history] on the main thread. */
class ResponseCollector(
    private val reply: SongDetails,
    private val liveData: MutableLiveData<MutableList<ChatMessage>>,
    private val history: MutableList<ChatMessage>,
) : FlowCollector<GenerateContentResponse> {
    override suspend fun emit(value: GenerateContentResponse) {
        reply.text += value.text ?: ""
        withContext(Dispatchers.Main) { liveData.value = history }
    }
}
