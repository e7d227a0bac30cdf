/*
 * Invoking it saves the current options to file asynchronously, using the chat activity.
 */
package app.chat.core

import app.storage.OptionsStore
import com.at.ui.chat.ChatActivity

internal class ChatRefreshAction(private val activity: ChatActivity) {
    operator fun invoke() {
    OptionsStore.writeOptionsFileAsync(activity)
  }
}
