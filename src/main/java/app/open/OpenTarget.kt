/*
 * Lists three open targets, each with a text that toString returns and fromString matches
 * case-insensitively, giving null otherwise.
 */
package app.open

enum class OpenTarget(private val text: String) {
    IN_APP_WEBVIEW("webview"),
    BROWSER("browser"),
    REPLACE_CONTENT("replacement");

    override fun toString(): String {
        return text
    }

    companion object {
        fun fromString(text: String?): OpenTarget? {
            for (target in values()) {
                if (target.text.equals(text, ignoreCase = true)) return target
            }
            return null
        }
    }
}
