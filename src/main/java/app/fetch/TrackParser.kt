/*
 * Turns JSON responses from several catalogs into Track objects and adds the accepted ones to a
 * Playlist. The companion functions do the work. fetchResponseText downloads through the common
 * catalog on the IO dispatcher and reads the first result's "trackViewUrl". parseAlbumResults,
 * parseStreamTrack, parseEpisode and parseItunesTrack build tracks, while isExcludedCollection,
 * resolvePreviewUrl and the TrackFilter checks decide which tracks are kept. An instance only
 * carries a mode, which parseInto uses to choose between a top-level array of stream tracks (0)
 * and a "response.items" episode list (any other value), reporting JSON errors to CrashReporter
 * instead of throwing.
 */
package app.fetch

import android.content.Context
import app.artist.Track
import app.main.handlers.ActionFunction
import app.main.handlers.CrashReporter
import app.playlist4.Playlist
import app.support.AppConfig
import app.support.AppUtils2
import app.support.TextUtil
import app.support.TimeUtils
import app.support.CommonCatalog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Parser for JSON-based track data.
 *   mode 0 = stream track list parser (parseStreamTrack)
 *   mode 1 = episode list parser (parseEpisode)
 */
class TrackParser(val mode: Int) {

    /**
     * SEARCH_PARSER and LIST_PARSER are shared instances, so callers can pick a mode without
     * constructing a parser.
     */
    companion object {
        @JvmField val SEARCH_PARSER: TrackParser = TrackParser(1)
        @JvmField val LIST_PARSER: TrackParser = TrackParser(0)

        private suspend fun fetchFeedUrl(context: Context, url: String): String =
            AppUtils2.getCommonCatalog().requestAsync(context, url, false, null)

        /**
         * Returns "" when the request gives no text, when the JSON has no "results", or when the
         * first result lacks "trackViewUrl". Only the first result is used, so two results yield
         * the first one's value.
         */
        @JvmStatic suspend fun fetchResponseText(context: Context, url: String): String =
            withContext(Dispatchers.IO) {
                var result = ""
                val trackDownloader: CommonCatalog = AppUtils2.getCommonCatalog()
                val json = trackDownloader.requestAsync(context, url, false, null)
                if (json.length > 0) {
                    val items = parseResultsByKey(json, "trackViewUrl")
                    if (items.size > 0) {
                        result = items[0].description
                    }
                }
                result
            }

        /**
         * Moves the raw catalog request onto the IO dispatcher. Unlike fetchResponseText, it
         * returns the response unparsed.
         */
        @JvmStatic suspend fun fetchResponseTextAsync(context: Context, url: String): String =
            withContext(Dispatchers.IO) {
                fetchFeedUrl(context, url)
            }

        /**
         * Appends to playlist.tracks instead of replacing them. A JSON error stops the loop at the
         * failing item, and any tracks added before it stay.
         */
        @JvmStatic fun parseAlbumResults(json: String, sortByPopularity: Boolean, playlist: Playlist) {
            if (json.length > 0) {
                try {
                    val results = JSONObject(json).optJSONArray("results")

                    if (results != null) {
                        val len = results.length()

                        var i = 0
                        while (i < len) {
                            val obj = results.optJSONObject(i)
                            // When sortByPopularity is true, an item passes only if its "genres"
                            // array's text contains "1310" or it has no "genres" array at all,
                            // because a null from the safe call compares unequal to false. When
                            // the flag is false, every item passes this check.
                            if (!sortByPopularity || obj.optJSONArray("genres")?.let {
                                    it.toString().contains("1310")
                                } != false
                            ) {
                                if (!isExcludedCollection(
                                        obj.optString("collectionName")
                                    )
                                ) {
                                    val track = parseItunesTrack(obj)
                                    // parseItunesTrack returns a bare Track when any of its checks
                                    // fails, so hasUrl and the URL filter drop those tracks here.
                                    if (track.hasUrl() && TrackFilter.isAllowedUrl(
                                            track.urlId)) {
                                        playlist.tracks.add(track)
                                    }
                                }
                            }
                            i++
                        }
                    }
                } catch (e: JSONException) {
                    CrashReporter.recordException(e)
                }
            }
        }

        /** An id with no "_" part separator, which parseArtistTitle would leave at its defaults. */
        @JvmStatic fun isPlainId(id: String): Boolean = !id.contains("_")

        /**
         * Splits on every "_" but keeps only the first two parts, so "a_b_c" gives artist "a" and
         * title "b". An id with no "_", or a null or blank one, leaves both fields at
         * ArtistTitle's defaults.
         */
        @JvmStatic fun parseArtistTitle(info: String?): ArtistTitle {
            val result = ArtistTitle()
            if (info != null && info.isNotBlank()) {
                val parts = info.split("_")
                if (parts.size > 1) {
                    result.artist = parts[0]
                    result.title = parts[1]
                }
            }
            return result
        }

        /**
         * Null JSON yields an empty list. A JSON error clears what was gathered, so callers get
         * all items or none.
         */
        @JvmStatic fun parseShowItems(json: String?): ArrayList<Track> {
            val result = ArrayList<Track>()
            if (json != null) {
                try {
                    val response = JSONObject(json).optJSONObject("response")

                    if (response != null) {
                        val items = response.optJSONArray("items")

                        if (items != null) {
                            val len = items.length()

                            var i = 0
                            while (i < len) {
                                val obj = items.optJSONObject(i)
                                val track = Track()
                                // A missing show_id formats the show URL with "".
                                track.album = String.format(AppConfig.showUrlFormat.value, obj.optString("show_id", ""))
                                result.add(track)
                                i++
                            }
                        }
                    }
                } catch (e: JSONException) {
                    CrashReporter.recordException(e)
                    result.clear()
                }
            }
            return result
        }

        /**
         * Null JSON yields an empty list, and a JSON error clears any partial results.
         */
        @JvmStatic fun parseResultsByKey(json: String?, key: String): ArrayList<Track> {
            val result = ArrayList<Track>()
            if (json != null) {
                try {
                    val results = JSONObject(json).optJSONArray("results")

                    if (results != null) {
                        for (i in 0 until results.length()) {
                            val obj = results.optJSONObject(i)
                            val track = Track()
                            // Each result becomes a Track used only as a holder, with description
                            // set to the value under key or to "" when it is absent. The list
                            // therefore keeps one entry per result, even when the key is missing.
                            track.description = obj.optString(key, "")
                            result.add(track)
                        }
                    }
                } catch (e: JSONException) {
                    CrashReporter.recordException(e)
                    result.clear()
                }
            }
            return result
        }

        /**
         * Blank input yields "". With a non-empty podPrefix, an input of "<prefix>123/ep.mp3"
         * loses the prefix and splits on "/" into "123" and "ep.mp3", and the result is
         * artworkUrlFormat filled with "123". Without a "/" after the prefix, the input is
         * returned unchanged.
         */
        @JvmStatic fun resolvePreviewUrl(raw: String): String {
            val _raw = if (!raw.isBlank()) raw else ""

            var url = _raw
            val podPrefix = AppConfig.podPrefix.value
            // A blank (hidden) prefix marks no address.
            if (podPrefix.isNotEmpty() && _raw.startsWith(podPrefix)) {
                // replace removes every occurrence of the prefix, not only the leading one.
                val parts = _raw.replace(podPrefix, "").split("/")
                if (parts.size > 1) {
                    url = String.format(AppConfig.artworkUrlFormat.value, parts[0])
                }
            }
            var result = url
            // Two specific preview paths are mapped to "", which parseItunesTrack treats as no
            // URL, so it skips the item.
            if (raw.isNotEmpty()) {
                if (raw.contains("sampledj/lola-bunny-lola-indigo-don-patricioextended-edit-sample-dj") || raw.contains("exampledj/lola-indigo-ft-don-patricio-lola-bunny-example-remixers-2019-edit")) {
                    result = ""
                }
            }
            return result
        }

        /**
         * getString throws JSONException when "stream_url", "title" or "id" is missing, and the
         * caller's catch then ends the whole list. A track returned early, because the URL or
         * title is not allowed or "downloadable" is 0, has no urlId.
         */
        @JvmStatic fun parseStreamTrack(obj: JSONObject): Track {
            val track = Track()
            val streamUrl = obj.getString("stream_url")
            if (TrackFilter.isAllowedUrl(streamUrl)) {
                var artist = ""
                val artUrl = obj.optString("artwork_url", "")
                // Rewrites the size marker in the artwork URL, so "..._w500_x.jpg" becomes
                // "..._w300_x.jpg".
                track.coverArt = artUrl.replace("w500_", "w300_")
                val durationMs = obj.optInt("duration", 0)
                if (obj.optInt("downloadable", 0) == 0) {
                    return track
                }

                track.durationMs = durationMs.toLong()
                track.durationText = TimeUtils.formatSeconds(durationMs)
                val user = obj.optJSONObject("user")
                if (user != null) {
                    artist = user.optString("username")
                    track.artist = artist
                    track.artistArtWeb = ""
                }
                track.album = artist
                // description stores "POD_<artist>_", the same shape that parseItunesTrack builds.
                track.description = "POD_" + artist + "_"
                track.title = obj.getString("title")
                if (TrackFilter.isAllowedTitle(track.title)) {
                    track.downloadStatus = 1
                    track.published = System.currentTimeMillis()
                    track.provider = 90
                    var playCount: Long = 0
                    // A non-numeric playback_count falls back to 0. A missing one is reported and
                    // also left at 0.
                    try {
                        val pc = obj.getString("playback_count")
                        playCount = if (TextUtil.isNumeric(pc)) {
                            pc.toLong()
                        } else 0L
                    } catch (e: JSONException) {
                        CrashReporter.recordException(e)
                    }
                    track.playCount = playCount
                    track.providerId = obj.getString("id")
                    // urlId is set last, only after every required field was read, and it carries
                    // the "POD_" marker that decodePodId removes.
                    track.urlId = "POD_$streamUrl"
                }
            }
            return track
        }

        /**
         * getBoolean and getString throw when "download_enabled", "episode_id" or "title" is
         * missing. With downloads disabled, the fresh Track is returned. With a disallowed title,
         * the partly filled Track is replaced by a new one, so the title does not leak out.
         */
        @JvmStatic fun parseEpisode(obj: JSONObject): Track {
            var track = Track()
            if (obj.getBoolean("download_enabled")) {
                val episodeId = obj.getString("episode_id")
                track.title = obj.getString("title")
                if (TrackFilter.isAllowedTitle(track.title)) {
                    track.urlId = episodeId
                    var artist = ""
                    val artUrl = obj.optString("image_original_url", "")
                    // Replaces a literal "\original\" path segment with "\large\". URLs that use
                    // forward slashes are left unchanged.
                    track.coverArt = artUrl.replace("\\original\\", "\\large\\")
                    track.durationMs = obj.optInt("duration", 0).toLong()
                    track.durationText = TimeUtils.formatSeconds(track.durationMs.toInt())
                    val show = obj.optJSONObject("show")
                    if (show != null) {
                        artist = show.optString("title")
                        track.artist = artist
                        track.artistArtWeb = show.optString("image_url")
                        track.description = show.optString("show_id")
                    }
                    track.album = artist
                    track.downloadStatus = 1
                    track.published = System.currentTimeMillis()
                    track.provider = 100
                    track.providerId = episodeId
                } else {
                    track = Track()
                }
            }
            return track
        }

        /**
         * The id is built as "collectionId_trackId", for example "12_34". It is checked against
         * TrackFilter.seenKeys through containsBlockedKeyword before anything else, and a match
         * leaves an empty Track.
         */
        @JvmStatic fun parseItunesTrack(obj: JSONObject): Track {
            val track = Track()
            if (obj.has("previewUrl")) {
                val id = obj.optString("collectionId", "") + "_" +
                    obj.optString("trackId", "")
                if (!TextUtil.containsBlockedKeyword(TrackFilter.seenKeys, id)) {
                    val previewUrl = obj.getString("previewUrl")
                    val url = resolvePreviewUrl(previewUrl)
                    if (url.isNotEmpty()) {
                        val artUrl = obj.optString("artworkUrl600", "")
                        // Only a non-empty artwork URL is rewritten, with "600x600" replaced by
                        // "300x300".
                        track.coverArt = if (artUrl.isEmpty()) artUrl else artUrl.replace("600x600", "300x300")
                        track.artistArtWeb = ""
                        // Integer division turns trackTimeMillis into whole seconds, so 215900
                        // becomes 215. That value is what durationMs and durationText receive.
                        val durationMs = (obj.optLong("trackTimeMillis", 0L) / 1000L).toInt()
                        track.durationMs = durationMs.toLong()
                        track.durationText = TimeUtils.formatSeconds(durationMs)
                        val artist = obj.optString("collectionName", "")
                        track.artist = artist
                        track.album = artist
                        track.description = "POD_" + artist + "_"
                        track.title = obj.getString("trackName")
                        track.provider = 70
                        track.downloadStatus = 1
                        val releaseDate = obj.getString("releaseDate")
                        // getString throws when "releaseDate" is absent, and parseAlbumResults
                        // catches the error and stops its loop there.
                        track.published = HtmlScraper.parseDateToMillis(releaseDate)
                        track.providerId = id
                        track.urlId = "POD_$url"
                    }
                }
            }
            return track
        }

        /**
         * Returns true for blank input and for any text containing {"success":false, such as
         * {"success":false,"error":1}. For blank input the substring check runs on "", and the
         * blank check then sets the result to true.
         */
        @JvmStatic fun isErrorResponse(response: String): Boolean {
            val _response = if (!response.isBlank()) response else ""
            var result = _response.contains("{\"success\":false")
            if (response.isBlank()) {
                result = true
            }
            return result
        }

        /**
         * Removes every "POD_" occurrence, then passes the rest to TextUtil.trimIdSuffix. An empty
         * id is returned as is.
         */
        @JvmStatic fun decodePodId(urlId: String): String {
            var decoded = urlId
            if (urlId.isNotEmpty()) {
                decoded = urlId.replace("POD_", "")
                decoded = TextUtil.trimIdSuffix(decoded)
            }
            return decoded
        }

        /**
         * A null name is never excluded. The two lowercase substring checks use the default locale
         * and match anywhere in the name, while the three exact comparisons are case-sensitive.
         */
        @JvmStatic fun isExcludedCollection(name: String?): Boolean {
            var result = false
            if (name != null) {
                val lower = name.lowercase(Locale.getDefault())
                if (!lower.contains("saregama")) {
                    val lower2 = name.lowercase(Locale.getDefault())
                    if (!lower2.contains("musical exclusivo para las damitas")) {
                        // equals checks for specific excluded collection names
                        if (name == "SampleUser0000") {
                            return true
                        }
                        if (name == "Bollywood Instrumentals - Free (non commercial)") {
                            return true
                        }
                        if (name == "Bollywood songs sung by You") {
                            return true
                        }
                        return false
                    }
                }
                // Reached only when one of the two substring checks matched.
                result = true
            }
            return result
        }
    }

    /**
     * Appends to the playlist's existing tracks. Any JSON error, including one thrown inside a
     * single-item parser, ends the loop, and tracks added before it stay.
     */
    fun parseInto(json: String, playlist: Playlist) {
        when (mode) {
            0 -> {
                if (json.isNotEmpty()) {
                    try {
                        val tracks = JSONArray(json)
                        val len = tracks.length()

                        var i = 0
                        while (i < len) {
                            val track = parseStreamTrack(tracks.optJSONObject(i))
                            if (track.hasUrl()) {
                                playlist.tracks.add(track)
                            }
                            i++
                        }
                    } catch (e: JSONException) {
                        CrashReporter.recordException(e)
                    }
                }
            }
            else -> {
                if (json.isNotEmpty()) {
                    try {
                        val response = JSONObject(json).optJSONObject("response")
                        val items = if (response != null) response.optJSONArray("items") else null
                        if (items != null) {
                            val len = items.length()
                            var i = 0
                            while (i < len) {
                                val episode = parseEpisode(items.optJSONObject(i))
                                if (episode.hasUrl()) {
                                    playlist.tracks.add(episode)
                                }
                                i++
                            }
                            // The sort covers the whole playlist.tracks list, including tracks
                            // that were there before this call. It runs only when an items array
                            // was found.
                            playlist.tracks.sortWith { first, second ->
                                (ActionFunction(0x11).invoke(first, second) as Number).toInt() }
                        }
                    } catch (e: JSONException) {
                        CrashReporter.recordException(e)
                    }
                }
            }
        }
    }
}
