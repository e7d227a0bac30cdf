package app.fetch

/**
 * Genre artwork that GenreLoadTask loads once per process: genre code to cover url, for the
 * genre list ([cache]) and for the label genres ([labelCache]).
 */
object ArtworkUrls {
    @JvmField var cache: HashMap<String, String> = HashMap()
    @JvmField var labelCache: HashMap<String, String> = HashMap()
}
