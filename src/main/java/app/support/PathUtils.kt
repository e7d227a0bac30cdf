package app.support

/** Folder path arithmetic for the folder browser. */
object PathUtils {
    /**
     * [path] relative to [base], with a leading "/": "/a/b/c" against "/a" gives "/b/c", and "/a"
     * against "/a" gives "/". A path that is not [base] or below it (or an empty [base]) comes back
     * as it is.
     */
    @JvmStatic
    fun relativePath(path: String, base: String): String {
        if (base.isEmpty() || !path.startsWith(base)) return path
        val rest = path.substring(base.length)
        return when {
            rest.isEmpty() || rest == "/" -> "/"
            rest.startsWith("/") -> rest
            base.endsWith("/") -> "/$rest"
            else -> path
        }
    }
}
