/*
 * Sends one prompt through the view model's current model and streams the reply into its
 * chatMessages list. The current list, or a new empty one, is first stored back on the main
 * thread. It is then passed to the model call on the IO dispatcher, which changes it in place. If
 * the Gemini path throws SwitchModelException, the model is set to LLAMA2 for later calls and this
 * call falls through to streamCompletion with the same list and reply holder.
 */
package app.chat.core

import com.at.ui.chat.ChatViewModel
import com.at.ui.chat.SwitchModelException

import app.util2.AppHelpers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendChatLambda(private val viewModel: ChatViewModel, private val prompt: String) {
    suspend fun run() {
        val firstPlace = viewModel.chatMessages
        // Storing a new list right away means the LiveData and the model call below work on the
        // same instance.
        val currentMessages = firstPlace.value ?: ArrayList()
        withContext(Dispatchers.Main) {
            SaveMessagesLambda(
                viewModel,
                currentMessages
            ).run()
        }


        val songDetails = SongDetails()
        when (viewModel.model) {
            ModelType.GEMINI -> {
                try {
                    withContext(Dispatchers.IO) {
                        GeminiChatLambda(
                            currentMessages,
                            prompt,
                            songDetails,
                            true,
                            viewModel.chatMessages
                        ).run()
                    }
                    // This event is logged only after Gemini succeeds.
                    AppHelpers.logAnalyticsEvent("gemini_call_chat", arrayOf())
                    return
                } catch (e: SwitchModelException) {
                    // The switch is kept on the view model, so later prompts go straight to
                    // LLAMA2.
                    viewModel.model = ModelType.LLAMA2
                }
            }

            ModelType.LLAMA2 -> {
                withContext(Dispatchers.IO) {
                    streamCompletion(
                        currentMessages,
                        prompt,
                        songDetails,
                        viewModel.completionClient,
                        firstPlace
                    )
                }
                return
            }
        }

        // Fall back to the LLaMA model
        withContext(Dispatchers.IO) {
            streamCompletion(
                currentMessages,
                prompt,
                songDetails,
                viewModel.completionClient,
                firstPlace
            )
        }
    }
}
