package app.chat.core

/** The assistant's reply in a chat; its text fills in as the reply arrives. [type] 3: the chat's greeting. */
class SongDetails(text: String = "", val type: Int = 0) : ChatMessage(-1, System.currentTimeMillis(), text)
