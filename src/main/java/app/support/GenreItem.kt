package app.support

/**
 * A genre tile: [genreId] is the string resource of its name, [nameCode] the genre code,
 * [imageName] its URL or image and [keyword] the name searched for.
 */
data class GenreItem(
    @JvmField val genreId: Int,
    @JvmField val nameCode: String,
    @JvmField val imageName: String,
    @JvmField val keyword: String,
) {
    /** A tile with only a name resource and a URL, such as the liked and starred tiles. */
    constructor(genreId: Int, imageName: String) : this(genreId, "", imageName, "")
}
