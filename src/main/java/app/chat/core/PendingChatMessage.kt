package app.chat.core

import app.util6.DrawUtils

/**
 * Represents a message that is being sent.
 * 
 * @property text The text of the message.
 */
class PendingChatMessage(id: Long, timestamp: Long, text: String) : ChatMessage(
    id = id,
    timestamp = timestamp,
    text = text
) {
    /**
     * Stamps the current time and uses -1, the pending-message id.
     */
    constructor(text: String) : this(-1L, DrawUtils.nowMillis(), text)
}
