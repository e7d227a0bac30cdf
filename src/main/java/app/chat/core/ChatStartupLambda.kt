package app.chat.core

import android.speech.tts.TextToSpeech
import android.widget.TextView
import app.billing.BillingManager
import app.storage.OptionsStore
import app.support.AppUtils2
import app.util6.DrawUtils
import com.at.R
import com.at.components.options.Options
import com.at.ui.chat.ChatActivity
import com.at.ui.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ChatStartupLambda(
    private val activity: ChatActivity,
    private val pendingMessage: PendingChatMessage
) {
    /**
     * Sends pendingMessage's text. Both buttons stay disabled and the progress bar stays visible
     * until the send or the dialog finishes.
     */
    suspend operator fun invoke() {
    // Disable buttons while sending
    AppUtils2.findView(activity, R.id.send_button)
      .isEnabled = false
    AppUtils2.findView(activity, R.id.mic_button)
      .isEnabled = false
    
    // Any earlier engine is released first, so a new one never leaves the old one running.
    activity.releaseTts()
    
    if (Options.tts) {
      activity.textToSpeech = TextToSpeech(
        activity,
        TtsInitListener(activity)
      )
    }
    
    // Remove the activity's messages from the adapter
    val adapter = activity.adapter
    if (adapter != null) {
      adapter.messages.removeAll(
        activity.chatMessages
      )
      adapter.notifyDataSetChanged()
    }
    
    // Show progress when sending message
    AppUtils2.showView(
      AppUtils2.findView(
        activity,
        R.id.progressBar
      )
    )
    
    // Update the prompt text
    val promptText = "${activity.getString(R.string.prompt_message)} ${activity.getString(R.string.infinite_length)}"
    (AppUtils2.findView(activity, R.id.promptTextView) as TextView).text = promptText
    val text = pendingMessage.text
    
    // Reset the allowance when 24 hours have passed
    val currentTime = DrawUtils.nowMillis()
    // 86_400_000 ms is 24 hours; after that the allowance refills to retryCount and the window
    // restarts now.
    if (currentTime - Options.lastChatAttemptTime > 86_400_000L) {
      Options.availableChat = activity.retryCount
      Options.lastChatAttemptTime = currentTime
    }
    
    // Without premium or editing, an exhausted allowance shows a dialog instead of sending
    if (!BillingManager.isPremium() && !activity.isEditable && Options.availableChat <= 0) {
      withContext(
        Dispatchers.Main
      ) {
        ShowDialogAction(activity)()
      }
    } else {
      // Premium and editing sends also decrement, so availableChat can drop below zero. The count
      // is saved before sending, so a failing send still uses one.
      Options.availableChat -= 1
      OptionsStore.writeOptionsFileAsync(activity)
      val viewModel: ChatViewModel = activity.viewModel
      // Only sendChat runs on IO; the view updates below run back in the caller's context.
      withContext(Dispatchers.IO) {
        viewModel.sendChat(text)
      }
    }
    
    // Hide progress after response
    AppUtils2.hideView(AppUtils2.findView(activity, R.id.progressBar))
    
    // Re-enable buttons
    AppUtils2.findView(activity, R.id.send_button).isEnabled = true
    AppUtils2.findView(activity, R.id.mic_button).isEnabled = true
    
    // Speak the first message of the adapter if TTS is enabled
    if (Options.tts) {
      val adapter = activity.adapter
      val lastMessage = adapter?.let {
      if(!it.messages.isEmpty()) it.messages[0]
      else null
    }
      // A missing adapter or an empty list gives empty text, which is never spoken.
      val lastText = lastMessage?.text ?: ""
      
      // Speak only if we have valid text
      if (!lastText.isBlank()) {
        // QUEUE_FLUSH drops any speech still queued.
        activity.textToSpeech?.speak(lastText, TextToSpeech.QUEUE_FLUSH, null, "")
      }
    }
  }
}
