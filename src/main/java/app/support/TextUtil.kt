package app.support

import android.content.Context
import android.os.Build
import android.text.Html
import app.artist.Track
import app.util2.AppHelpers
import com.at.MainActivity
import com.at.components.options.Options
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**String utility functions.**/
object TextUtil {

    /**Builds a display title from optional parts.
     * Usage: TextUtil.buildDisplayTitle(track.title, track.album, track.artist)
     * Result: "Title-Album-Artist" with only non-blank album and artist included.**/
    fun buildDisplayTitle(title: String, album: String, artist: String): String {
        var result = title
        if (result.isBlank()) result = ""
        if (!album.isBlank()) result = result + "-" + album
        if (!artist.isBlank()) result = result + "-" + artist
        return result
    }

    /**Splits a title in the format "Artist - Song Title" into [title, artist].
     * "Artist - Song Title" → pair("Song Title", "Artist")
     * "Song Title" (no separator) → pair("Song Title", "")**/
    fun splitArtistTitle(titleArg: String): Pair<String, String> {
        var artist = ""
        var title = titleArg
        val parts = titleArg.split(" - ")
        if (parts.size >= 2) {
            title = parts[1]
            artist = parts[0]
        }
        return Pair(title, artist)
    }

    /**Format: countryCode_urlId, e.g. "pk_7vVFQKJhW60"
     * Returns "" for YouTube tracks, a blank urlId or a local file**/
    fun buildCacheKey(track: Track): String {
        val topStations = if (track.isYoutube() || track.urlId.isBlank() || track.urlId.lowercase(Locale.getDefault()).startsWith("/storage/")) {
            return ""
        } else {
            track.urlId
        }
        val countryCode = LocaleHelper.detectCountryCode
        val country = if (countryCode.isBlank()) {
            "xx"
        } else countryCode
        return country + "_" + topStations
    }

    /**Returns the part before [SUFFIX_SEPARATOR] in a track urlId, or "" if it is blank.**/
    fun getLeadingId(id: String): String {
        val suffix = id.split(SUFFIX_SEPARATOR).toTypedArray()
        val ids = if (suffix.size == 0 || suffix[0].isBlank()) {
            return ""
        } else {
            suffix[0]
        }
        return ids
    }

    /**Extracts the suffix after [SUFFIX_SEPARATOR] in a track urlId, e.g. "001" from "abc_T:_001".**/
    fun getIdSuffix(id: String): String {
        val strArray = id.split(SUFFIX_SEPARATOR).toTypedArray()
        val n = 1
        return if (strArray.size > n && !strArray[n].isBlank()) {
            strArray[n]
        } else {
            ""
        }
    }

    /**Strips everything from the last dot on, leaving the base name intact.
     * Usage: "C:/music/song.mp3".stripExtension() → "C:/music/song"**/
    fun String.stripExtension(): String {
        val lastDotIdx = lastIndexOf(".")
        return if (lastDotIdx != -1) substring(0, lastDotIdx)
        else this
    }

    /**Returns the part of a path after the last slash.
     * Usage: "/storage/emulated/0/music/song.mp3" → "song.mp3"**/
    fun getBaseName(path: String): String {
        val slashIndex = path.lastIndexOf("/")
        return path.substring(slashIndex + 1)
    }

    /**Returns the lowercase file extension (including the dot) from a URL or file path,
     * or an empty string if none is found.
     * getFileExtension(".../song.mp3") → ".mp3"**/
    fun getFileExtension(fileName: String): String {
        var fileName = fileName
        if (fileName.contains("/")) {
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1)
        }
        val lastDotIndex = fileName.lastIndexOf(".")
        var extension: String
        extension = if (lastDotIndex != -1 && lastDotIndex != fileName.length - 1) {
            fileName.substring(lastDotIndex).lowercase(Locale.getDefault())
        } else {
            ""
        }
        return extension
    }

    /**Builds a full video URL from the configured template, the video id and the search order path.
     * Usage: TextUtil.buildVideoUrl(track.urlId)**/
    fun buildVideoUrl(videoId: String): String {
        return AppConfig.videoUrlTemplate.value + videoId + AppConfig.getSearchOrderPath()
    }

    /**Builds a full URL from the configured template, the given query and the search query path.**/
    fun buildTemplateUrl(s: String): String {
        return AppConfig.videoUrlTemplate.value + s + AppConfig.getSearchQueryPath()
    }

    /**Builds the next page URL by incrementing the "page=" parameter.
     * Usage: TextUtil.nextPageUrl("https://...&page=1&...") → "https://...&page=2&..."**/
    fun nextPageUrl(url: String): String {
        var url = url
        val idx = url.indexOf("page=")
        if (idx > -1) {
            var end = url.indexOf("&", idx)
            // The page parameter may be the last one in the URL
            if (end == -1) end = url.length
            val nextPage = url.substring(idx + 5, end)
            if (isNumeric(nextPage)) {
                val pg = nextPage.toInt()
                url = url.replace("page=$pg", "page=${pg + 1}")
            }
        }
        return url
    }

    /**True for the titles YouTube gives to deleted or private videos.**/
    fun isUnavailableVideo(title: String): Boolean {
        if (title.lowercase(Locale.getDefault()) != "deleted video") {
            if (title.lowercase(Locale.getDefault()) != "private video") {
                return false
            }
        }
        return true
    }

    fun isMissingArtwork(artwork: String): Boolean {
        return artwork.isBlank() || artwork.endsWith("no_art") || artwork == "file://"
    }

    /**True if the string is not empty and consists of digits only.**/
    fun isNumeric(cs: String): Boolean {
        if (cs.length == 0) return false
        for (c in cs) {
            if (!Character.isDigit(c)) return false
        }
        return true
    }

    /**Shortens a count, e.g. 1500 → "1K", 2500000 → "2M".**/
    fun formatCount(count: Long): String {
        return when {
            count > 1000000000000L -> "${count / 1000000000000L}T"
            count > 1000000000L -> "${count / 1000000000L}B"
            count > 1000000L -> "${count / 1000000L}M"
            count <= 1000L -> count.toString()
            else -> "${count / 1000L}K"
        }
    }

    fun containsBlockedKeyword(blockedKeywords: Set<String>, text: String): Boolean {
        return blockedKeywords.any { keyWord -> text.lowercase(Locale.ROOT).contains(keyWord) }
    }

    /**Build a compact "Subtitle" for list rows: [StatusPrefix] Type [Language] **/
    fun buildSubtitle(activity: MainActivity, type: ImageEntry, isDownloaded: Boolean, isPlaying: Boolean): String {
        val prefix = when {
            isPlaying -> activity.getString(2131886565)
            else -> ""
        }
        var timeStr = prefix
        if (type.id > 0) timeStr += " ${activity.getString(type.id)}"
        if (isDownloaded) {
            timeStr += " " + LocaleHelper.getLanguageName(false)
        }

        return timeStr
    }

    fun getFirstSegment(description: String): String {
        if (description.isBlank()) return ""
        val desc = description.replace("POD_", "")
        return desc.split("_").getOrElse(0) { "" }
    }

    /**Extract the image part from a url.
     * Usage: TextUtil.getLastPathSegment("https://i.scdn.co")**/
    fun getLastPathSegment(url: String?): String {
        if (url == null) return ""
        val idx = url.lastIndexOf("/")
        if (idx != -1 && idx != url.length - 1) {
            return url.substring(idx + 1)
        }
        return ""
    }

    fun Context.getEmojiString(resId: Int): String {
        val text = getString(resId)
        return text.takeIf { it.contains(EMOJI_PREFIX) }
            ?.let {
                decodeEmojis(it)
            } ?: text
    }

    /**Decodes emoji shortcodes in a given string.
     * Such as [emoji_headphones] to 🎧, etc.**/
    fun decodeEmojis(str: String?): String {
        if (str == null) return ""
        val ptn = Pattern.compile("(\\[emoji_\\S+)")
        val mtr = ptn.matcher(str)
        return encodeEmojis(ptn, mtr, str)
    }

    fun encodeEmojis(ptn: Pattern, mtr: Matcher, query: String): String {
        if (!mtr.find()) return query
        val tag = mtr.group()
        var i = 0
        var j = tag.length - 1
        var set = false
        while (i <= j) {
            val ss = if (!set) i else j
            val cc: Char = tag[ss]
            if (!set) {
                if (cc > 32.toChar()) set = true else i++
            } else {
                if (cc > 32.toChar()) break else j--
            }
        }

        val at = tag.subSequence(i, j + 1).toString()

        val replacement = when (at) {
            "[emoji_musical_notes]" -> "🎶"
            "[emoji_thumbs_up]" -> "👍"
            "[emoji_headphones]" -> "🎧"
            "[emoji_sparkling_heart]" -> "💖"
            else -> ""
        }

        val ptnSub = Pattern.compile("\\[emoji_\\S+")
        val mtrSub = ptnSub.matcher(query)
        val queryMinusEmojis = mtrSub.replaceFirst(replacement)
        return encodeEmojis(ptn, ptn.matcher(queryMinusEmojis), queryMinusEmojis)
    }

    const val EMOJI_PREFIX = "[emoji_"
    /**[SUFFIX_SEPARATOR] separates a track id from its suffix.**/
    const val SUFFIX_SEPARATOR = "_T:_"

    inline fun String.unquote(): String {
        var out = this
        if (out.startsWith('"') && out.endsWith('"') && out.length > 1) {
            out = out.substring(1, out.length - 1)
        }
        return out
    }

    inline fun urlEncodeKeyword(keyword: String): String {
        val out = try {
            URLEncoder.encode(keyword, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            return ""
        }

        val r = when(out.length > 0) {
            true -> out.replace(" ", "+")
            false -> out
        }
        return r
    }

    /**
    Converts a raw file path into a file Uri string.
    If the string is blank or already a URL, content URI, storage path or file Uri, it is returned unchanged.
    **/
    fun toFileUrl(path: String): String {
        return when (!path.isBlank() && !path.startsWith("http") && !path.startsWith("content://")
                && !path.startsWith("/storage/") && !path.startsWith("file://")) {
            true -> {
                "file://" + path
            }

            else -> {
                path
            }
        }
    }

    inline fun normalizeTitle(text: String, strict: Boolean): String {
        var out = text
        if (!out.isBlank()) {
            out = Regex("").replace(out, "")
            out = Regex("").replace(out, "")
            out = Regex("").replace(out, "")
            out = Regex("(?i)official").replace(out, "")
            out = Regex("(?i)music").replace(out, "")
            out = Regex("(?i)video").replace(out, "")
            out = Regex("(?i)feat").replace(out, "")
            out = Regex("(?i)remix").replace(out, "")
            out = Regex("(?i)lyrics").replace(out, "")
            out = Regex("(?i)lyric").replace(out, "")

            out = out.replace("- Topic", "")
            out = out.replace("Channel:", "")

            out = out.replace("#", " ")
            out = out.replace("**", "")

            if (strict) {
                out = out.replace(" ft ", "")
                out = out.replace(" ft.", "")

                out = out.replace(".", "")
                out = out.replace("-", " ")

                out = when(out.isBlank()) {
                    true -> out
                    false -> {
                        // Drop combining marks left by NFD decomposition
                        Regex("\\p{M}").replace(Normalizer.normalize(out, Normalizer.Form.NFD), "")
                    }
                }

                // Remove repeated words, keeping the last occurrence
                out = Regex("\\b(\\w+)\\b\\s*(?=.*\\b\\1\\b)").replace(out, "")

                val starredTitle = out.trim { it <= ' ' }
                out = Regex(" +").replace(starredTitle, " ")
            }
        }
        return out
    }

    inline fun stripDiscSuffix(title: String): String {
        val j = title.isBlank()
        val result = when (j) {
            true -> ""
            false -> {
                var out = Regex("(?i)\\[?\\(?cd *\\d*\\)?\\]?").replace(title, "")
                out = out.trim { it <= ' ' }

                val cleaned = Regex("[\\[\\(].\\d*[\\)\\]].").replace(out, "")

                out = cleaned
                out
            }
        }
        return result
    }

    inline fun unescapeAmpersand(str: String?): String {
        var out = ""
        if(str != null) out = str.replace("&amp;", "&")
        return out
    }

    /**Replaces unicode amp and double quote with regular character.**/
    inline fun unescapeJsonString(s: String): String {
        var out = s.replace("\\u0026", "&")
        out = out.replace("\\\"", "\"")
        return out

    }

    inline fun cleanUrlId(urlId: String): String {
        var out = urlId
        if (out.isNotEmpty()) {
            out = out.replace("POD_", "")
            out = out.replace("JAT_", "")
        }
        return trimIdSuffix(out)
    }

    /**Strips the [SUFFIX_SEPARATOR] suffix if present.
     * Usage: trimIdSuffix("abc123_T:_001") → "abc123"**/
    fun trimIdSuffix(urlId: String): String {
        val h0 = urlId.lastIndexOf("_T:_")
        return when(h0 != -1) {
            true -> {
                urlId.substring(0, h0)
            }
            false -> urlId
        }
    }

    fun addGenre(genreCode: String) {
        if (genreCode.length == 2) {
            val oldGenres = Options.genres
            val newGenres = oldGenres.replace("$genreCode,", "")
            Options.genres = newGenres
            Options.genres = genreCode + ("," + Options.genres)

            AppHelpers.logAnalyticsEvent("genre", arrayOf(arrayOf("name", AppConfig.getGenreName(genreCode))))
        }
    }

    /**
     * Decode numeric HTML entities like `&#39;`, `&#182;`
     * Use Html.fromHtml API for standard entities (`&amp;` etc.)
     */
    inline fun decodeNumericEntities(str: String): String {
        val numericPattern = "&#([0-9]*);"
        var s = str
        val valid = s.contains("&#") && s.contains(";")
        if (valid) {
            val pattern = Regex(numericPattern)
            s = pattern.replace(s) {
                val num = it.groupValues[1]
                var c = num.toIntOrNull()
                if(c == null) c = num.toIntOrNull(16)
                c?.toChar()?.toString() ?: it.value
            }
        }
        return s
    }

    inline fun downscaleArtworkUrl(url: String): String {
        var out = url
        if (out.isBlank()) return out

        if (out.contains("w1400_h1400")) out = out.replace("w1400_h1400","w400_h400")
        return out
    }

    /**
    Removes special characters and shortens name for local file saving
    @param fileName the name to sanitize
    @return the sanitized name with its extension
     */
    fun withTrailingSlash(path: String): String = if (path.endsWith("/")) path else "$path/"

    /** The part of a Content-Disposition header that names the file ('filename="a.mp3"'), or "". */
    fun fileNameFromDisposition(header: String): String =
        header.split(";").map { it.trim() }.let { parts ->
            parts.firstOrNull { it.startsWith("filename=", ignoreCase = true) } ?: parts.firstOrNull { it.contains("filename", ignoreCase = true) } ?: ""
        }

    fun sanitizeFileName(fileName: String): String {
        var out = fileName
        val blank = fileName.isBlank()
        val result = when (blank) {
            true -> out
            false -> {
                var sanitized = Regex("").replace(out, "_")
                sanitized = sanitized.replace("%22", "")

                var extension = getFileExtension(sanitized)

                // Remove the original extension; it is appended again below
                sanitized = sanitized.replace(extension, "")

                if (sanitized.length > 99) {
                    sanitized = sanitized.take(99) // Keep filenames shorter
                }

                sanitized = sanitized.trim() // Ensure no leading/trailing spaces


                if (extension.contains("_")) {
                    val i = extension.indexOf("_")
                    extension = extension.substring(0, i)
                }
                if (extension.contains(" ")) {
                    val i = extension.indexOf(" ")
                    extension = extension.substring(0, i)
                }

                out = sanitized + extension
                out
            }
        }
        return result
    }

    inline fun sanitizeDirectoryName(directoryName: String): String {
        var out = directoryName
        val j = directoryName.isBlank()
        val result = when (j) {
            true -> out
            false -> Regex("").replace(out, "_")
        }
        return result
    }

    /**
     * Escapes a single quote in the given keyword for safe inclusion in an SQL query.
     * In SQL, a single quote within a string literal needs to be escaped
     * by using two consecutive single quotes.
     * @param keyword: The string to be escaped.
     * @return The escaped string.
     */
    inline fun escapeSingleQuotes(keyword: String): String {
        val hasQuote = keyword.contains("'")
        val out = when (hasQuote) {
            true -> Regex("'").replace(keyword, "''")
            false -> keyword
        }
        return out
    }

    /** [text] with `\`, `%` and `_` escaped by a backslash, for a LIKE pattern with `escape '\'`. */
    fun escapeLike(text: String): String = text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")

    /**
     * Removes all HTML tags from the given string.
     */
    fun stripHtml(htmlString: String): String {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY)
            }
            else -> {
                Html.fromHtml(htmlString)
            }
        }.toString()
    }

    fun String.wrapWithConfiguredAffixes(): String {
        return AppConfig.wrapPrefix.value + this + AppConfig.wrapSuffix.value
    }

    fun chooseArtwork(albumArt: String, artistArt: String): String {
        val selected = when {
            !isMissingArtwork(albumArt) -> albumArt
            !isMissingArtwork(artistArt) -> artistArt
            else -> albumArt
        }
        return selected
    }

    init {
        SimpleDateFormat()
        StringDecoder.decode("")
    }

    val firstDecodedString: String = StringDecoder.decode("")
    val secondDecodedString: String = StringDecoder.decode("")
    val thirdDecodedString: String = StringDecoder.decode("")
    val fourthDecodedString: String = StringDecoder.decode("")

    /** A stored album art path as a uri Glide loads: content and web addresses stay, a file path gets "file://". */
    fun albumArtUri(path: String): String =
        if (path.startsWith("content://") || path.startsWith("http") || path.startsWith("file://")) path else "file://$path"

    /** True for an artwork path that names no picture (blank, "no_art" or a bare "file://"). */
    fun isInvalidPath(path: String): Boolean = isMissingArtwork(path)
}
