/*
 * Sets the view model's chatMessages value; setValue needs the main thread.
 */
package app.chat.core

import com.at.ui.chat.ChatViewModel

class SaveMessagesLambda(private val viewModel: ChatViewModel, private val messages: MutableList<ChatMessage>) {
    suspend fun run() {
        viewModel.chatMessages.value = messages
    }
}
