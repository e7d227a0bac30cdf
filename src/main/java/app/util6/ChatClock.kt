package app.util6

import app.support.StringDecoder

/** The AI chat's clock and its Gemini key (hidden). */
object DrawUtils {
    fun nowMillis(): Long = System.currentTimeMillis()

    val geminiApiKey: Lazy<String> = lazy { StringDecoder.decode("") }
}
