package app.chat.core

/** The assistant's reply in a chat; its text fills in as the reply arrives. */
class SongDetails(text: String = "") : ChatMessage(-1, System.currentTimeMillis(), text)
