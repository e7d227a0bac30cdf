/*
 * Describes one playable item and classifies it by its urlId prefixes and numeric provider code.
 * The type getter folds those checks into one numeric kind in a fixed priority order, and
 * getResolvedUrl passes provider, or that type when provider is 0, to resolveUrl to rewrite urlId.
 * buildUrl instead formats the id into provider-specific AppConfig formats. The remaining
 * predicates combine the same prefixes, provider codes and downloadStatus values to choose display
 * labels and restrictions.
 */
package app.artist

import android.content.Context
import app.fetch.EmptyState
import app.fetch.HtmlScraper
import app.support.MediaExtensions
import app.support.TextUtil
import app.support.AppConfig
import com.at.R
import java.util.Date

/**
 * Only the constructor properties take part in the generated equals, hashCode and copy; albumId,
 * url, imageUrl and searchQuery in the body do not.
 */
data class Track(
    var id: Long = -1,
    var urlId: String = "",
    var artist: String = "",
    var title: String = "",
    var description: String = "",
    var coverArt: String = "",
    var ytPlayListId: String = "",
    var durationText: String = "",
    var userFilter: String = "",
    var bookmarkPositionMs: Long = 0,
    var bookmarkPlaylistId: Long = -1,
    var createdDate: Date = Date(),
    var providerViews: Long = 0,
    var favorite: Byte = 0,
    var license: String = "",
    var tags: String = "",
    var downloadStatus: Byte = 0,
    var provider: Int = 0,
    var providerId: String = "",
    var durationMs: Long = 0,
    var album: String = "AI Music",
    var genre: String = "",
    var playCount: Long = 0,
    var published: Long = 0,
    var modified: Long = 0,
    var coverArtWeb: String = "",
    var artistArtWeb: String = "",
    var lyrics: String = ""
) {
    /** The MediaStore album id of a local track (0 when it has none): its cover is the album's art. */
    var albumId: Long = 0

    /** A catalogue feed item's link: the page it opens (genre feed sections). */
    var url: String = ""

    /** A catalogue feed item's picture, beside [coverArt]. */
    var imageUrl: String = ""

    /** A catalogue feed item that opens a search: its words. */
    var searchQuery: String = ""


    /**
     * Artist "A" with title "B" gives "A - B"; a blank title gives just the artist; a blank artist
     * with title "B" gives "B".
     */
    val displayTitle: String
        get() {
        // The artist only goes in front when there is a title to join it with
        val prefix = if (!title.isBlank()) artist else ""
        return if (!prefix.isBlank()) "$prefix - $title" else if (!title.isBlank()) title else artist
    }

    /**
     * The branches are tested in order, so provider 100 gets the Spreaker label even though
     * isPodcast is also true for it; an iTunes podcast whose podcastName is blank falls back to
     * the artist.
     */
    fun getDisplayName(context: Context): String {
        var result: String? = artist
        if (isJamendo()) {
            result = "Jamendo: $artist"
        } else if (urlId.startsWith("JAR_")) {
            result = "Jamendo: $description"
        } else if (isHearthis()) {
            result = "Hearthis.at: $artist"
        } else if (isSpreaker()) {
            result =
                "Spreaker " + context.getString(R.string.lblPodcast) + ": " + artist
        } else if (isAudius()) {
            result = "Audius: $artist"
        } else if (isPodcast()) {
            var podName = podcastName
            if (podName.isBlank()) podName = artist
            result = "iTunes $podName"
        }
        return result!!
    }

    /** The address the player opens (a radio playlist is read for its stream). */
    suspend fun resolvePath(): String = PathResolver(this).resolve()

    /**
     * With provider 0, an 11-character urlId gets type 1, which resolveUrl leaves unchanged.
     */
    fun getResolvedUrl(): String {
        var prType = provider
        if (prType == 0) prType = type
        return resolveUrl(prType)
    }

    /**
     * Any type other than 50, 60, 70, 90 and 100 returns urlId as it is; 70 returns early with the
     * same value that falling through would give.
     */
    fun resolveUrl(prType: Int): String {
        var url = urlId
        when (prType) {
            50 -> if (!url.isBlank()) {
                url = TextUtil.trimIdSuffix(url)
            }
            60 -> if (!url.isBlank()) {
                url = url.replace("JAT_", "")
                url = TextUtil.trimIdSuffix(url)
            }
            90, 100 -> url = EmptyState.buildStreamUrl(url)
            70 -> {
                url = EmptyState.buildStreamUrl(url)
                return url
            }
        }
        return url
    }

    /**
     * An id containing "_T:_" is first cut to its leading id. Because isSpreaker is tested first,
     * a provider-100 track never reaches the podcast branch, which only strips POD_.
     */
    fun buildUrl(): String {
        var mediaUrl = urlId
        if (mediaUrl.contains("_T:_")) {
            mediaUrl = TextUtil.getLeadingId(mediaUrl)
        }
        if (isSpreaker()) {
            mediaUrl = String.format(AppConfig.defaultGenreItems, mediaUrl)
        } else if (isAudius()) {
            mediaUrl = String.format(AppConfig.audiusTrackUrlFormat, mediaUrl)
        } else if (isJamendo()) {
            mediaUrl = mediaUrl.replace("JAT_", "")
            mediaUrl = String.format(AppConfig.jamendoTrackUrlFormat, mediaUrl)
        } else if (isPodcast()) {
            mediaUrl = mediaUrl.replace("POD_", "")
        }
        return mediaUrl
    }

    fun isEmptyUrl(): Boolean = urlId.length == 0

    /**
     * True only for a non-blank urlId that isYoutube rejects and HtmlScraper does not take for a
     * playlist id.
     */
    fun isNotLocal(): Boolean = !(urlId.isBlank() || isYoutube() || HtmlScraper.isPlaylistId(urlId))

    fun isJamendoLike(): Boolean = urlId.startsWith("JAR_") || urlId.startsWith("JAL_") || isJamendo()

    /**
     * The first matching check wins: an 11-character urlId with provider 120 yields 1, not 120,
     * and provider 30 yields 40.
     */
    val type: Int
        get() {
            if (isHearthis()) {
                return 90
            } else if (isYoutube()) {
                return 1
            } else if (isAudius()) {
                return 120
            } else if (isJamendo()) {
                return 60
            } else if (isSpreaker()) {
                return 100
            } else if (isPodcast()) {
                return 70
            } else if (isTypeFifty()) {
                return 50
            } else if (provider == 207) {
                return 207
            } else if (isProvider216()) {
                return 216
            } else if (isProvider217()) {
                return 217
            } else if (isProvider218()) {
                return 218
            } else if (provider == 202) {
                return 202
            } else if (isType30or40()) {
                return 40
            } else return 0
        }

    /**
     * Any 11-character urlId counts, whatever the provider, unless it starts with JAT_.
     */
    fun isYoutube(): Boolean = urlId.length == 11 && !urlId.startsWith("JAT_")

    fun isTypeFifty(): Boolean = provider == 50

    /** A track of provider 202, the one kind that Track.type names without a predicate: saved as "<title>.mp3" in the default folder. */
    fun isRecording(): Boolean = provider == 202

    fun isType30or40(): Boolean = provider == 30 || provider == 40

    fun isHearthis(): Boolean = provider == 90

    /**
     * Also true for provider 100, so every Spreaker track is a podcast as well.
     */
    fun isPodcast(): Boolean = urlId.startsWith("POD_") ||
                provider == 100

    fun isSpreaker(): Boolean = provider == 100

    fun isAudius(): Boolean = provider == 120

    fun isJamendo(): Boolean = urlId.startsWith("JAT_") ||
                provider == 60

    fun isProvider217(): Boolean = provider == 217

    fun isProvider218(): Boolean = provider == 218

    fun isProvider216(): Boolean = provider == 216

    /**
     * A podcast's description is split on underscores and the second piece is used, so "x_Show_y"
     * gives "Show"; with no underscore the result is empty. A Jamendo track uses the whole
     * description.
     */
    val podcastName: String
        get() {
            if (isPodcast()) {
                val infos = description.split("_").toTypedArray()
                if (infos.size > 1) return infos[1]
            } else if (isJamendo()) {
                return description
            }
            return ""
        }

    /**
     * Empty when the provider code has no entry in AppConfig.providerNames.
     */
    val providerName: String
        get() = AppConfig.providerNames[provider] ?: ""

    /**
     * Only an id containing ".m3u" but not ".m3u8" gives false: "list.m3u" is false, while
     * "live.m3u8" and "song.mp3" are true.
     */
    fun isPlaylistStream(): Boolean {
        return urlId.contains(".m3u8") || !urlId.contains(".m3u")
    }

    fun isInLocalStorage(): Boolean {
        var result = false
        val notEmtpy = !urlId.isBlank()
        if (notEmtpy && (urlId.startsWith("/") ||
                    urlId.startsWith("content://"))
        ){
            val ext = TextUtil.getFileExtension(urlId)
            result = ext in MediaExtensions.videoExtensions
        }
        return result
    }

    /**
     * && binds tighter than ||, so the last clause means provider 50 together with downloadStatus
     * 2.
     */
    fun isUnavailable(): Boolean {
        return isLocalFile() || urlId.contains("_T:_") ||
                provider == 50 && downloadStatus == 2.toByte()
    }


    /**
     * Any one check is enough; for example every provider from 50 to 149 qualifies through
     * isLocalOnly.
     */
    fun isRestricted(): Boolean {
        return isYoutube() || isTypeFifty() || isHearthis() || isJamendo()
                || isPodcast() || isLocalOnly() || isPreview() || isUnavailable()
    }

    /**
     * A provider-50 track stored at an absolute path is not counted here.
     */
    fun isLocalFile(): Boolean {
        return urlId.startsWith("/") && provider != 50
    }

    /**
     * The provider range 50 until 150 covers 50, 60, 70, 90, 100 and 120.
     */
    fun isLocalOnly(): Boolean {
        return downloadStatus == 1.toByte() ||
                downloadStatus == 2.toByte() ||
                downloadStatus == 3.toByte() ||
                provider >= 50 && provider < 150 ||
                urlId.startsWith("POD_")
    }

    fun isPreview(): Boolean = urlId.contains("_T:_") ||
                downloadStatus == 2.toByte()

    /**
     * The exact opposite of isEmptyUrl; a whitespace-only urlId counts as present, unlike the
     * isBlank checks used elsewhere.
     */
    fun hasUrl(): Boolean = urlId.length > 0

} // End of Class
