package app.chat.core

/**
 * Represents a message in the chat.
 */
abstract class ChatMessage(
    /**
     * The id of the message; -1 for a pending message.
     */
    val id: Long,
    
    /**
     * The time in milliseconds when this message was created.
     */
    val timestamp: Long,
    
    /**
     * The text content of the message.
     */
    var text: String
)
