/*
 * Sends the chat history to a completion endpoint and streams the reply into assistantMessage,
 * publishing history to _messages after each line. The system text and assistantMessage are pushed
 * to the front of history, and the list is reversed before each entry is mapped to a role by its
 * type. Errors are recorded with CrashReporter and not rethrown. The finally block closes the
 * reader, strips stop markers and publishes once more on the main thread.
 */
package app.chat.core

import androidx.lifecycle.MutableLiveData
import app.main.handlers.CrashReporter
import app.support.AppConfig
import retrofit2.await
import com.at.ui.chat.Completion
import com.at.ui.chat.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ApiClient
import runtime.ObjectHolder
import app.util6.DrawUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.regex.Pattern

suspend fun streamCompletion(
    history: MutableList<ChatMessage>,
    systemMessage: String,
    assistantMessage: SongDetails,
    holder: ObjectHolder,
    _messages: MutableLiveData<MutableList<ChatMessage>>
) {
    // Pushed down by the next insert, so history begins with assistantMessage and then this entry.
    history.add(0, PendingChatMessage(-1L, DrawUtils.nowMillis(), systemMessage))
    history.add(0, assistantMessage)
    // SongDetails maps to Assistant, PendingChatMessage to Human and any other type to system. For
    // example, [b, a] becomes [assistant, system, b, a] and is sent as [a, b, system, assistant].
    val messageList = history.reversed().map { message ->
        when (message) {
            is SongDetails -> Message("Assistant", message.text)
            is PendingChatMessage -> Message("Human", message.text)
            else -> Message("system", message.text)
        }
    }

    var reader: BufferedReader? = null
    try {
        val apiClient = holder.target as ApiClient
        val completion = Completion(
            AppConfig.model.value,
            AppConfig.systemRole.value,
            messageList,
            true
        )
        // await suspends until the call completes, and a failed call throws into the catch below.
        val callResponse = (apiClient.api as CompletionService).complete(completion).await()

        reader = callResponse.byteStream()
            .let { BufferedReader(InputStreamReader(it)) }

        // Each streamed line is appended to the reply and published right away.
        var line = reader.readLine()
        while (line != null) {
            // An empty line appends a newline, so blank lines in the stream keep their breaks.
            assistantMessage.text = if (line == "") "${assistantMessage.text}\n" else assistantMessage.text + line
            // LiveData.value must be set on the main thread. The same list object is posted each
            // time.
            withContext(Dispatchers.Main) { _messages.value = history }
            line = reader.readLine()
        }
    } catch (e: Throwable) {
        CrashReporter.recordException(e)
    } finally {
        try {
            // Null-safe, because reader stays null when the request fails before the body is read.
            reader?.close()

            // Strip stop markers from the finished reply.
            assistantMessage.text =
                Pattern.compile("###|</s>").matcher(assistantMessage.text).replaceAll("")

            // Runs even after an error, so observers still receive the partial reply.
            withContext(Dispatchers.Main) { _messages.value = history }
        } catch (e: IOException) {
            // Only an IOException is caught here. Other exceptions from this block propagate.
            CrashReporter.recordException(e)
        }
    }
}
