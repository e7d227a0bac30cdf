/*
 * Holds the chat history as LiveData that ChatActivity observes. At construction the history is
 * seeded with one SongDetails entry built from ChatActivity.systemPrompt, or from one of six
 * greeting strings picked at random when that prompt is empty. sendChat passes this view model and
 * the prompt to SendChatLambda.
 */
package com.at.ui.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.core.ChatMessage
import app.chat.core.ModelType
import app.chat.core.SendChatLambda
import app.chat.core.SongDetails
import app.support.ContextDataSourceFactory
import com.at.R
import okhttp3.internal.publicsuffix.a_2
import runtime.ObjectHolder

/**
 * completionClient and fileObserverService are stored but not read here.
 */
class ChatViewModel(
  val completionClient: ObjectHolder,
  val fileObserverService: a_2,
  contextFactory: ContextDataSourceFactory,
) : ViewModel() {
  var model: ModelType = ModelType.GEMINI

  val chatMessages: MutableLiveData<MutableList<ChatMessage>>

  /** Sends [prompt] to the model; the reply is published to chatMessages as it arrives. */
  suspend fun sendChat(prompt: String) = SendChatLambda(this, prompt).run()

  init {
    // systemPrompt is read only here, so changing it later has no effect on an existing view
    // model.
    var prompt = ChatActivity.systemPrompt
    if (prompt.isEmpty()) {
      val greeting =
        arrayOf(
            R.string.chat_greeting_1,
            R.string.chat_greeting_2,
            R.string.chat_greeting_3,
            R.string.chat_greeting_4,
            R.string.chat_greeting_5,
            R.string.chat_greeting_6,
          )
          .random()
      prompt = contextFactory.context.getString(greeting)
    }

    val item = SongDetails(prompt, 3)

    chatMessages = MutableLiveData(arrayListOf<ChatMessage>(item))
  }
}
