/*
 * Turns raw page text from search, playlist and channel pages into Track entries on a Playlist,
 * using plain string searches rather than a full parser, and also builds OkHttp requests and
 * parses suggestion JSON and timestamps. The parsers move through the text with indexAfterKeyword,
 * extractBetween and extractAfter, using marker strings from AppConfig or the lazily resolved
 * markers declared here, and append each Track to the Playlist they are given. parseVideoItems is
 * the shared item loop for JSON-style pages and ends by calling parseContinuation, which stores a
 * continuation token or "end". Search and channel parsing try their passes in order and move to a
 * later pass only while the playlist is still empty.
 */
package app.fetch

import app.artist.Track
import app.main.handlers.CrashReporter
import app.playlist4.Playlist
import app.support.AppConfig
import app.support.TextUtil
import app.support.TimeUtils
import app.tasks.DeferredValue
import android.text.TextUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import okhttp3.Request

object HtmlScraper {
    /**
     * Each marker is computed by its DeferredValue on first access and then cached by lazy; the
     * HTML passes below cast .value to String before searching with it.
     */
    val playlistBlockMarker = lazy(DeferredValue(13))
    val channelBlockMarker = lazy(DeferredValue(22))
    val videoBlockMarker = lazy(DeferredValue(23))
    val liveBlockMarker = lazy(DeferredValue(24))
    val linkItemMarker = lazy(DeferredValue(25))
    val anchorMarker = lazy(DeferredValue(26))
    val playlistItemMarker = lazy(DeferredValue(14))
    val listItemMarker = lazy(DeferredValue(15))
    val thumbnailMarker = lazy(DeferredValue(16))
    val lengthMarker = lazy(DeferredValue(17))
    val titleMarker = lazy(DeferredValue(18))
    val badgeMarker = lazy(DeferredValue(19))
    val durationMarker = lazy(DeferredValue(20))
    val viewCountMarker = lazy(DeferredValue(21))
    /** The search suggestions address that the query is appended to (SearchHandler). */
    val suggestUrl = lazy(DeferredValue(10))
    /** The site name that a page's title carries and fetchTitle strips (hidden). */
    val strippedTitlePart = lazy(DeferredValue(9))

    /**
     * Returns an empty string, not the bare url, when the keyword is empty, so callers can treat
     * "" as "nothing to request".
     */
    fun appendEncodedKeyword(keywordArg: String, url: String): String {
        var builder = ""
        if (keywordArg.isNotEmpty()) {
            builder = url + TextUtil.urlEncodeKeyword(keywordArg)
        }
        return builder
    }

    /**
     * Sends the consent header with value "1" and an auth header whose value is the prefix and
     * suffix joined. header() replaces any earlier Accept-Language value, while addHeader()
     * appends.
     */
    fun buildRequest(url: String): Request {
        val builder = Request.Builder()
        builder.url(url)
        builder.addHeader(AppConfig.consentHeaderName.value, "1")
        builder.addHeader(AppConfig.authHeaderName.value, AppConfig.authHeaderPrefix.value +
            AppConfig.authHeaderSuffix.value)
        builder.header("Accept-Language", "en-us")
        return builder.build()
    }

    /**
     * Same as buildRequest but with no consent or auth headers, only the language header.
     */
    fun buildPlainRequest(url: String): Request {
        val builder = Request.Builder()
        builder.url(url)
        builder.header("Accept-Language", "en-us")
        return builder.build()
    }

    /**
     * The fallback marker pair is tried only when the primary start marker is missing entirely. If
     * the primary start is found but its value marker is not, the bundle stays "" and no fallback
     * is tried.
     */
    fun parseContinuation(raw: String, playlist: Playlist) {
        var index = indexAfterKeyword(0, raw, AppConfig.primaryStartMarker.value)
        val bundle = if (index != -1) {
            index = indexAfterKeyword(index, raw, AppConfig.primaryValueMarker.value)
            if (index != -1) {
                // The token runs from just past the value marker up to the next double quote.
                raw.substring(index, raw.indexOf("\"", index))
            } else {
                ""
            }
        } else {
            index = indexAfterKeyword(0, raw, AppConfig.fallbackStartMarker.value)
            if (index != -1) {
                index = indexAfterKeyword(index, raw, AppConfig.fallbackValueMarker.value)
                if (index != -1) {
                    raw.substring(index, raw.indexOf("\"", index))
                } else {
                    ""
                }
            } else {
                ""
            }
        }
        if (bundle.isNotEmpty()) {
            playlist.continuation = bundle
        } else {
            // "end" is stored when no token is found, so later code can tell there are no more
            // pages.
            playlist.continuation = "end"
        }
    }

    /**
     * Each of up to four keywords is searched from just past the previous one, and an empty
     * keyword ends the chain. For example, with s = "a:b=c\"", p1 = ":" and p2 = "=" from 0, the
     * index becomes 2 and then 4, and the result is "c".
     */
    fun extractBetween(
            s: String,
            startIndex: Int,
            p1: String,
            p2: String = "",
            p3: String = "",
            p4: String = "",
            end: String = "\"",
            maxDistance: Int = -1): String {
        var currentIndex = indexAfterKeyword(startIndex, s, p1)
        if (currentIndex != -1 && p2.isNotEmpty()) {
            currentIndex = indexAfterKeyword(currentIndex, s, p2)
            if (currentIndex != -1 && p3.isNotEmpty()) {
                currentIndex = indexAfterKeyword(currentIndex, s, p3)
                if (currentIndex != -1 && p4.isNotEmpty()) {
                    currentIndex = indexAfterKeyword(currentIndex, s, p4)
                }
            }
        }
        val result = if (currentIndex != -1) {
            s.substring(currentIndex, s.indexOf(end, currentIndex))
        } else {
            ""
        }
        // maxDistance is measured from startIndex to the point after the last keyword. In the
        // example above the distance is 4, so a maxDistance of 3 gives "".
        return if (maxDistance == -1 || currentIndex - startIndex <= maxDistance) result else ""
    }

    /**
     * Searches backwards for the last key that starts at or before endIndex, then returns the text
     * after it up to the next quote. For example, with key "u:" at 0 in "u:ab\"..." and endIndex
     * 10, the result is "ab".
     */
    fun extractAfter(endIndex: Int, source: String, key: String): String {
        var startIdx = source.lastIndexOf(key, endIndex)
        if (startIdx != -1) {
            startIdx += key.length
        }
        return if (startIdx != -1) {
            source.substring(startIdx, source.indexOf("\"", startIdx))
        } else {
            ""
        }
    }

    /**
     * Returns the index just past the keyword, or -1 if it is absent; for s = "ab=cd" and keyword
     * "=" from 0 this is 3. A blank (hidden) keyword is never found.
     */
    fun indexAfterKeyword(startIndex: Int, s: String, keyword: String): Int {
        if (keyword.isEmpty()) return -1
        val delimiterIndex = s.indexOf(keyword, startIndex)
        return if (delimiterIndex != -1) delimiterIndex + keyword.length else delimiterIndex
    }

    /**
     * The id needs at least 12 characters, no spaces and one of the accepted prefixes, so "PLabc"
     * is rejected for being only 5 long.
     */
    fun isPlaylistId(id: String): Boolean {
        if (id.isNotEmpty() && !id.contains(" ") &&
            id.length > 11 &&
            (id.startsWith("PL")
            || id.startsWith("RDC")
            // The third prefix is hidden (blank here); a blank prefix would match every id.
            || AppConfig.clientId.value.let { it.isNotEmpty() && id.startsWith(it) })) {
            return true
        }
        return false
    }

    /**
     * Tries whole-second precision first, then millisecond precision. If both parses fail, the
     * Date created at the start of the call is kept, so the current time is returned.
     */
    fun parseDateToMillis(dateString: String): Long {
        var parseDateString = Date()
        // The 'Z' is matched as literal text, so the time is read in the formatter's default time
        // zone.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        try {
            parseDateString = dateFormat.parse(dateString) as Date
        } catch (e: ParseException) {
            try {
                val fallbackFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                parseDateString = fallbackFormat.parse(dateString)
            } catch (e: ParseException) {
                CrashReporter.recordException(e)
            }
        }
        return parseDateString.time
    }

    /**
     * Expects a top-level JSON array whose element at index 1 is the array of suggestions, so
     * ["q",["a","b"]] gives [a, b]. On any exception, the items already added are still returned.
     */
    fun parseSuggestions(response: String): ArrayList<String> {
        val result = ArrayList<String>()
        if (response.isNotEmpty()) {
            try {
                val jsonArray = JSONArray(response)
                val array = jsonArray.get(1) as JSONArray
                val length = array.length()
                for (i in 0 until length) {
                    // optString returns "" for a JSON null entry, and other non-string values come
                    // back as their text.
                    result.add(array.optString(i, ""))
                }
            } catch (e: Exception) {
                CrashReporter.recordException(e)
            }
        }
        return result
    }

    fun parsePlaylistPage(source: String, playlist: Playlist) {
        // parseVideoItems also sets playlist.continuation, so this page needs no separate
        // continuation call.
        parseVideoItems(source, AppConfig.playlistVideoMarker.value, AppConfig.getVideoListPath(), playlist)
        if (playlist.hasTracks()) {
            val startIndex = indexAfterKeyword(0, source, AppConfig.playlistHeaderMarker.value)
            // The title is read only when the header marker and then the video list path are both
            // found after it. extractAfter then looks backwards from that point for the language
            // path.
            val finalIndex = if (startIndex != -1) indexAfterKeyword(startIndex, source, AppConfig.getVideoListPath()) else -1
            if (finalIndex != -1) {
                playlist.title = extractAfter(finalIndex, source, AppConfig.getLanguagePath())
            }
            // hasTracks() guards tracks[0]. The cover art is the video URL built from the first
            // track's id.
            val urlId = TextUtil.buildVideoUrl((playlist.tracks[0]).urlId)
            playlist.coverArt = urlId
        }
    }

    /**
     * Runs up to three passes. The second and third run only while the playlist is still empty,
     * and every track gets provider 2 and the fixed published value 100000000L.
     */
    fun parseSearchPage(source: String, playlist: Playlist) {
        var index = 0
        while (true) {
            // Each match restarts the search just past the previous marker, because index is set
            // to startIndex, so the loop always moves forward and stops when no marker remains.
            var startIndex = indexAfterKeyword(index, source, AppConfig.searchVideoMarker.value)
            if (startIndex == -1) {
                break
            }
            val id = extractBetween(source, startIndex, AppConfig.videoIdKey.value, "", "", "", "\"", -1)
            val url = extractBetween(source, startIndex, AppConfig.thumbnailKey.value, "", "", "", "\"", -1)
            // buildVideoUrl is applied only to a non-empty thumbnail value, so a missing one stays
            // "".
            val builtUrl = if (url.isNotEmpty()) TextUtil.buildVideoUrl(url) else url
            val delimiterIndex = source.indexOf(AppConfig.lengthTextMarker.value, startIndex)
            val parsedDuration = if (delimiterIndex != -1) {
                val rawDuration = extractBetween(source, delimiterIndex, AppConfig.getVideoListPath())
                // Keeps the length text as it appears, so "3:45" stays "3:45".
                rawDuration
            } else {
                ""
            }
            // The owner marker is used without its first character.
            val key = AppConfig.ownerTextMarker.value.drop(1)
            val key2Index = source.indexOf(key, startIndex)
            var artistName = ""
            var trackName = ""
            if (key2Index != -1) {
                trackName = extractBetween(source, key2Index, AppConfig.textKey.value, "", "", "", "\"", -1)
                // The second search starts trackName.length characters later, so the artist is
                // read from the first text key at or after that offset.
                artistName = extractBetween(source, key2Index + trackName.length, AppConfig.textKey.value, "", "", "", "\"", -1)
            }
            val track = Track()
            index = startIndex
            track.urlId = id
            track.published = 100000000L
            track.artist = TextUtil.unescapeJsonString(TextUtil.stripHtml(artistName))
            track.title = TextUtil.unescapeJsonString(TextUtil.stripHtml(trackName))
            track.coverArt = builtUrl
            track.durationText = parsedDuration
            track.provider = 2
            track.providerId = id
            playlist.tracks.add(track)
        }
        // Sets the continuation from the first pass. If the second pass runs, it calls
        // parseContinuation again and replaces this value.
        parseContinuation(source, playlist)
        if (playlist.isEmpty()) {
            var startIndex = 0
            while (true) {
                startIndex = indexAfterKeyword(startIndex, source, AppConfig.compactVideoMarker.value)
                if (startIndex == -1) {
                    break
                }
                // In this pass the id is the text right after the compact video marker, up to the
                // next quote.
                val urlId = source.substring(startIndex, source.indexOf("\"", startIndex))
                val thumbIndex = source.indexOf(AppConfig.thumbnailSectionMarker.value, startIndex)
                val thumbUrl = if (thumbIndex != -1) {
                    extractAfter(thumbIndex, source, AppConfig.urlKey.value)
                } else {
                    ""
                }
                val lengthText = extractBetween(source, startIndex, AppConfig.lengthTextKey.value, "", "", "", "\"", -1)
                val artistIndex = source.indexOf(AppConfig.titleSectionMarker.value, startIndex)
                val firstParts = TextUtil.splitArtistTitle(extractBetween(source, artistIndex, AppConfig.getLanguagePath(), "", "", "", "\"", -1))
                val title = firstParts.first
                var artistParts = firstParts.second
                // The byline text is used as the artist only when splitting the title gives no
                // artist part.
                if (artistParts.isEmpty()) {
                    artistParts = extractBetween(
                        source,
                        startIndex,
                        AppConfig.bylineMarker.value,
                        AppConfig.bylineRunsMarker.value,
                        AppConfig.getVideoListPath(),
                        "",
                        "\"",
                        -1
                    )
                }
                val track = Track()
                track.urlId = urlId
                track.published = 100000000L
                track.artist = TextUtil.unescapeJsonString(TextUtil.stripHtml(artistParts))
                track.title = TextUtil.unescapeJsonString(TextUtil.stripHtml(title))
                track.coverArt = thumbUrl
                track.durationText = lengthText
                track.provider = 2
                track.providerId = urlId
                playlist.tracks.add(track)
            }
            parseContinuation(source, playlist)
        }
        // The last pass reads HTML, and the id it stores is the playlist id from "list=", not a
        // video id. It does not touch the continuation.
        if (playlist.isEmpty()) {
            var lastIndex = 0
            while (true) {
                lastIndex = source.indexOf(playlistItemMarker.value as String, lastIndex)
                if (lastIndex == -1) {
                    break
                }
                lastIndex += (playlistItemMarker.value as String).length
                val idIndex = source.indexOf("list=", lastIndex) + 5
                var playListId = source.substring(idIndex, source.indexOf("\"", idIndex))
                // Takes the nearest "http" before the image marker and cuts it at "?".
                var mediaIndex = source.lastIndexOf("http", source.indexOf(AppConfig.imageMarker.value, lastIndex))
                val rawCoverUrl = source.substring(mediaIndex, source.indexOf("?", mediaIndex))
                val slashIndex = rawCoverUrl.lastIndexOf("/")
                mediaIndex = slashIndex + 1
                var coverImageUrl = rawCoverUrl.substring(0, mediaIndex) + "default.jpg"
                mediaIndex = source.indexOf(durationMarker.value as String, lastIndex)
                val durationIndex = mediaIndex + (durationMarker.value as String).length
                // The text after durationMarker, up to the next "<", becomes durationText.
                var durationDescription = source.substring(
                    durationIndex,
                    source.indexOf(
                        "<",
                        durationIndex
                    )
                )
                mediaIndex = source.indexOf(lengthMarker.value as String, lastIndex)
                var viewIndex = mediaIndex + (lengthMarker.value as String).length
                var viewCategory = source.substring(viewIndex, source.indexOf("<", viewIndex))
                // The text after lengthMarker, not after durationMarker, is what gets split into
                // title and artist.
                var trackParts = TextUtil.splitArtistTitle(viewCategory)
                var songTitle = trackParts.first
                viewCategory = trackParts.second
                val track = Track()
                track.urlId = playListId
                track.published = 100000000L
                // As in the other passes, the split's second part becomes the artist and its first
                // part the title.
                track.artist = TextUtil.unescapeJsonString(TextUtil.stripHtml(viewCategory))
                track.title = TextUtil.unescapeJsonString(TextUtil.stripHtml(songTitle))
                track.coverArt = coverImageUrl
                track.durationText = durationDescription
                track.provider = 2
                track.providerId = playListId
                playlist.tracks.add(track)
            }
        }
    }

    /**
     * The HTML pass runs only when the skip marker is absent, and it never sets the continuation.
     * If it yields nothing, the JSON item loop runs instead, and that loop does set the
     * continuation.
     */
    fun parseChannelPage(source: String, playlist: Playlist) {
        if (!source.contains(AppConfig.htmlSkipMarker.value)) {
            var linkStartIndex = 0
            while (true) {
                linkStartIndex = source.indexOf(linkItemMarker.value as String, linkStartIndex)
                if (linkStartIndex == -1) {
                    break
                }
                linkStartIndex += (linkItemMarker.value as String).length
                val endIndex = source.indexOf("\"", linkStartIndex)
                // The link value, read up to the next quote, becomes the track's urlId and
                // providerId, and its first segment becomes the coverArt.
                val rawLink = source.substring(linkStartIndex, endIndex)
                val anchorIndex = source.indexOf(anchorMarker.value as String, linkStartIndex)
                val index = source.indexOf("a href=\"", anchorIndex) + 8
                val slice = source.substring(index, source.indexOf("\"", index))
                // Only entries whose anchor href contains the watch path prefix become tracks.
                if (slice.contains(AppConfig.watchPathPrefix.value)) {
                    val markerIndex = source.indexOf(">", source.indexOf(listItemMarker.value as String, linkStartIndex))
                    val seriesIndex = markerIndex + 1
                    // The text between the ">" after the list item marker and the next "<" becomes
                    // durationText.
                    var seriesText = source.substring(seriesIndex, source.indexOf("<", seriesIndex))
                    val identifier = source.indexOf("title=\"", source.indexOf(anchorMarker.value as String, linkStartIndex)) + 7
                    // The anchor's title attribute is split into a title (first part) and an
                    // artist (second part).
                    val serialInput = source.substring(identifier, source.indexOf("\"", identifier))
                    var trackParts = TextUtil.splitArtistTitle(serialInput)
                    val channelName = trackParts.first
                    val score = trackParts.second
                    val string = source.indexOf(
                        anchorMarker.value as String,
                        linkStartIndex
                    )
                    val index2 = source.indexOf(badgeMarker.value as String, string)
                    val value = index2 + (badgeMarker.value as String).length
                    // The badge text up to "</li>" is read as relative time text and turned into
                    // the published time.
                    val asset = source.substring(
                        value,
                        source.indexOf(
                            "</li>",
                            value
                        )
                    )
                    val cursor = source.indexOf("</li><li>", value)
                    val timestamp = TimeUtils.parseTimeAgo(asset)
                    val artistName = rawLink
                    val sourceUrl = artistName
                    val directory = TextUtil.getFirstSegment(sourceUrl)
                    val track = Track()
                    track.published = timestamp
                    track.urlId = artistName
                    // Only stripHtml is applied here, with no unescapeJsonString, unlike the
                    // search passes.
                    track.artist = TextUtil.stripHtml(score)
                    track.title = TextUtil.stripHtml(channelName)
                    track.coverArt = directory
                    track.durationText = seriesText
                    track.provider = 1
                    track.providerId = artistName
                    // Tracks the filter rejects are dropped and never reach the playlist.
                    val isValid = TrackFilter.isAllowedTrack(track)
                    if (isValid) {
                        playlist.tracks.add(track)
                    }
                }
            }
        }
        if (playlist.isEmpty()) {
            val selector = AppConfig.channelVideoMarker.value
            parseVideoItems(source, selector, AppConfig.getVideoListPath(), playlist)
        }
    }

    /**
     * The cursor always moves past the current marker before any continue, so the loop advances
     * and leaves only when the marker is no longer found. It then sets the container's
     * continuation.
     */
    fun parseVideoItems(
            payload: String,
            marker: String,
            terminator: String,
            container: Playlist) {
        var cursor = 0
        while (true) {
            cursor = indexAfterKeyword(cursor, payload, marker)
            if (cursor == -1) {
                parseContinuation(payload, container)
                return
            }
            // The key is the item's video id, the text from the marker to the next quote. It
            // becomes urlId and providerId, and is inserted into the cover URL.
            val key = payload.substring(cursor, payload.indexOf("\"", cursor))
            // An item is skipped unless the watch path with this key, a length section and a
            // language path after that section can all be found after the cursor.
            val entryIndex = payload.indexOf(AppConfig.watchPathPrefix.value + key, cursor)
            if (entryIndex == -1) {
                continue
            }
            val indicator = payload.indexOf(AppConfig.lengthSectionMarker.value, cursor)
            if (indicator == -1) {
                continue
            }
            val valueIndex = indexAfterKeyword(indicator, payload, AppConfig.getLanguagePath())
            if (valueIndex == -1) {
                continue
            }
            val metadata = payload.substring(valueIndex, payload.indexOf("\"", valueIndex))
            val opener = payload.indexOf(AppConfig.endpointMarker.value, cursor)
            if (opener != -1) {
                val statusIndex = indexAfterKeyword(opener, payload, AppConfig.urlKey.value)
                if (statusIndex != -1) {
                    val state = payload.substring(statusIndex, payload.indexOf("\"", statusIndex))
                    // Items whose endpoint URL contains the skipped fragment are left out.
                    if (state.isNotBlank() && state.contains(AppConfig.skippedUrlFragment.value)) {
                        continue
                    }
                }
            }
            // The title text ends at "\"}" instead of a plain quote.
            val content = extractBetween(payload, cursor, terminator, "", "", "", "\"}", -1)
            var segments = TextUtil.splitArtistTitle(TextUtil.unescapeJsonString(content))
            var heading = segments.first
            var value = segments.second
            if (value.isEmpty()) {
                value = TextUtil.unescapeJsonString(extractBetween(payload, cursor, AppConfig.bylineMarker.value, AppConfig.bylineRunsMarker.value, AppConfig.getVideoListPath(), "", "\"", -1))
            }
            var timeText = extractBetween(payload, cursor, AppConfig.publishedTimeMarker.value, AppConfig.getLanguagePath(), "", "", "\"", -1)
            if (timeText.isEmpty()) {
                // Fall back to the relative "... ago" text
                val agoMarkerIndex = indexAfterKeyword(cursor, payload, AppConfig.timeAgoMarker.value)
                if (agoMarkerIndex != -1) {
                    // Finds the closing ago" and then searches backwards for the video list path,
                    // so timeText becomes the whole relative text up to that quote.
                    val agoIndex = payload.indexOf("ago\"", agoMarkerIndex)
                    if (agoIndex != -1) {
                        timeText = extractAfter(agoIndex, payload, AppConfig.getVideoListPath())
                    }
                }
            }
            val timestamp = TimeUtils.parseTimeAgo(timeText)
            var counter = 0L
            val countText = extractBetween(payload, cursor, AppConfig.viewCountSectionMarker.value, AppConfig.viewCountTextMarker.value, AppConfig.viewCountInnerMarker.value, "", AppConfig.viewCountEnd.value, -1)
            if (countText.isNotEmpty()) {
                // Only the first space-separated word counts, with commas removed: "1,234 views"
                // gives 1234, while "No views" gives "No", which is not all digits, so the count
                // stays 0.
                val pieces = countText.trim().split(" ")
                if (pieces.isNotEmpty()) {
                    val combined = pieces.first().replace(",", "")
                    // The isNotEmpty check matters because isDigitsOnly returns true for "", and
                    // toLong would then throw.
                    if (combined.isNotEmpty() && TextUtils.isDigitsOnly(combined)) {
                        counter = combined.toLong()
                    }
                }
            }
            val wrapper = Track()
            wrapper.published = timestamp
            wrapper.providerViews = counter
            wrapper.urlId = key
            wrapper.artist = TextUtil.stripHtml(value)
            wrapper.title = TextUtil.stripHtml(heading)
            // The cover art is built from the template, then the key, then the thumbnail suffix.
            wrapper.coverArt = AppConfig.videoUrlTemplate.value + key + AppConfig.getThumbnailSuffix()
            wrapper.durationText = metadata
            wrapper.provider = 1
            wrapper.providerId = key
            val accepted = TrackFilter.isAllowedTrack(wrapper)
            if (accepted) {
                container.tracks.add(wrapper)
            }
        }
    }
}
