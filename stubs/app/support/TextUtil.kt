// Interim stand-in for the first-commit app/support/TextUtil.kt, which stays in src/pending until
// its other callers (MainActivity, AppHelpers, AppConfig) build. Holds copies of the string
// helpers that the track model and the playlist database call; delete this file when TextUtil
// is brought in.
package app.support

import java.util.Locale

object TextUtil {
    const val SUFFIX_SEPARATOR = "_T:_"

    fun getLeadingId(id: String): String {
        val suffix = id.split(SUFFIX_SEPARATOR).toTypedArray()
        return if (suffix.size == 0 || suffix[0].isBlank()) "" else suffix[0]
    }

    fun getFileExtension(fileName: String): String {
        var name = fileName
        if (name.contains("/")) name = name.substring(name.lastIndexOf("/") + 1)
        val lastDotIndex = name.lastIndexOf(".")
        return if (lastDotIndex != -1 && lastDotIndex != name.length - 1) {
            name.substring(lastDotIndex).lowercase(Locale.getDefault())
        } else ""
    }

    fun isMissingArtwork(artwork: String): Boolean =
        artwork.isBlank() || artwork.endsWith("no_art") || artwork == "file://"

    fun trimIdSuffix(urlId: String): String {
        val h0 = urlId.lastIndexOf("_T:_")
        return if (h0 != -1) urlId.substring(0, h0) else urlId
    }

    fun escapeSingleQuotes(keyword: String): String =
        if (keyword.contains("'")) Regex("'").replace(keyword, "''") else keyword

    fun chooseArtwork(albumArt: String, artistArt: String): String = when {
        !isMissingArtwork(albumArt) -> albumArt
        !isMissingArtwork(artistArt) -> artistArt
        else -> albumArt
    }
}
