package app.chat.core

import com.google.ai.client.generativeai.type.Content

/**
 * The chat's instructions, the first user turn: a music assistant that names songs as
 * "Title - Artist" lines (the form the chat shows as songs). [short] asks for brief answers.
 */
class ChatInstructionsBuilder(private val short: Boolean) : (Content.Builder) -> Unit {
    override fun invoke(builder: Content.Builder) {
        builder.text(
            "You are a music assistant in a music player. Suggest songs as lines of the form \"Title - Artist\"." +
                if (short) " Keep answers short." else ""
        )
    }
}
