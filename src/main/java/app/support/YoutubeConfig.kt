package app.support

/**
 * Provider names and the URL formats of the streaming providers. The formats are hidden
 * configuration that this copy does not hold, so they are blank.
 */
object YoutubeConfig {
    @JvmField val defaultGenreItems: String = ""
    @JvmField val audiusTrackUrlFormat: String = ""
    @JvmField val jamendoTrackUrlFormat: String = ""
    @JvmField val videoUrlTemplate: Lazy<String> = lazyOf("")
    @JvmField val wrapPrefix: Lazy<String> = lazyOf("")
    @JvmField val wrapSuffix: Lazy<String> = lazyOf("")

    fun getSearchOrderPath(): String = ""

    fun getSearchQueryPath(): String = ""

    /** The genre names are hidden configuration too: no code has a name here. */
    fun getGenreName(code: String): String = ""

    @JvmField
    val providerNames: Map<Int, String> = mapOf(
        50 to "Dropbox", 60 to "Jamendo", 70 to "Podcast", 90 to "Hearthis.at", 100 to "Spreaker", 120 to "Audius",
    )
}
