/*
 * Holds text with its content type and encodes it to bytes once at construction. The charset comes
 * from the content type, falling back to UTF-8.
 */
package app.text

import sa.f_2

class TextContent(val text: String, val contentType: f_2) : ta.c_2() {

    val bytes: ByteArray

    init {
        val charset = Kb.d_2.g(contentType) ?: Charsets.UTF_8
        // UTF-8 uses Kotlin's encodeToByteArray; any other charset goes through a fresh encoder
        // over the whole text.
        bytes = if (charset == Charsets.UTF_8) text.encodeToByteArray() else Da.a_2.c(charset.newEncoder(), text, text.length)
    }

    /**
     * The reported length is the encoded byte count, which can differ from the character count.
     */
    override fun a(): Long? = bytes.size.toLong()

    override fun b(): f_2 = contentType

    override fun d(): ByteArray = bytes

    /**
     * Only the first 30 characters appear in the string form.
     */
    override fun toString(): String {
        return "TextContent[$contentType] \"${text.take(30)}\""
    }
}
