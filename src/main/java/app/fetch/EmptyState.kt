package app.fetch

/**
 * Stream URLs of podcast, Hearthis and Spreaker tracks. Their URL formats are hidden
 * configuration that this copy does not hold, so the stored id is the stream URL.
 */
object EmptyState {
    fun buildStreamUrl(url: String): String = url
}
