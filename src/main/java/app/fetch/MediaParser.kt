/*
 * Builds Track and Playlist objects from several remote formats: tab-separated playlist files
 * (optionally XOR-masked and gzipped), station lists in XML and JSON, search results and podcast
 * feeds in XML, and single JSON objects from several providers. Parsers read a stream or string
 * once and hand each record to a factory method here, which fills in fields and a numeric provider
 * code. Errors are passed to CrashReporter, and the parser returns whatever it built before the
 * failure. The object holds no mutable state, so methods may be called in any order.
 */
package app.fetch

import app.main.handlers.AppContextHolder
import app.main.handlers.ArtworkDefaults
import app.main.handlers.CrashReporter
import app.artist.Track
import app.playlist4.Playlist
import app.support.AppConfig
import app.support.AppUtils
import app.support.AppUtils2
import app.support.TextUtil
import app.support.TimeUtils
import app.util2.AppHelpers
import app.ui.DialogUtils
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import android.net.Uri
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Scanner
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

object MediaParser {
    /**
     * Enclosure URLs containing the first entry are skipped in parsePodcastFeed, so none of their
     * episodes become tracks.
     */
    val hearthisUrls: Array<String> = arrayOf("https://hearthis.at///listen.mp3")

    /**
     * Builds a provider-40 track whose artist text comes from a string resource rather than from
     * the data.
     */
    fun createTrack(resId: Int, title: String, url: String, coverArt: String): Track {
        val track = Track()
        track.urlId = url
        track.coverArt = coverArt
        // With no context held, the artist is an empty string instead of the resource text.
        track.artist = AppContextHolder.context?.getString(resId) ?: ""
        track.description = ""
        track.durationText = ""
        track.title = title
        track.providerId = ""
        track.provider = 40
        return track
    }

    /**
     * Converts one feed item into a podcast track; the id prefix and provider code depend on the
     * host of the resolved preview URL.
     */
    fun createPodcastTrack(
        playlistId: String,
        previewUrl: String,
        name: String,
        published: Long,
        coverArt: String,
        durationText: String,
        podcastName: String,
        author: String,
        website: String
    ): Track {
        // For one podcast name the cover art and website are replaced by a fixed image URL; other
        // podcasts keep their arguments.
        val art = if (podcastName == "The Going Quantum Podcast") {
            "https://is1-ssl.mzstatic.com/image/thumb/Music71/v4/da/ed/3c/daed3c79-a15d-0548-c84f-fda01cd441e7/source/300x300bb.jpg"
        } else coverArt

        val web = if (podcastName == "The Going Quantum Podcast") {
            "https://is1-ssl.mzstatic.com/image/thumb/Music71/v4/da/ed/3c/daed3c79-a15d-0548-c84f-fda01cd441e7/source/300x300bb.jpg"
        } else website

        val track = Track()
        // The URL is resolved first because every id and provider choice below tests the resolved
        // form.
        val pUrl = TrackParser.resolvePreviewUrl(previewUrl)
        // A blank URL returns an empty Track, which callers drop through their hasUrl check.
        if (pUrl.isBlank()) return track

        // Default case: the id is the URL with a "POD_" prefix, under provider 70.
        track.urlId = "POD_$pUrl"
        track.provider = 70

        // A blank (hidden) path marks no address.
        if (AppConfig.getCommentPath().isNotEmpty() && pUrl.startsWith(AppConfig.getCommentPath())) {
            // the second-last path segment becomes the id
            val pParts = pUrl.substring(0, pUrl.lastIndexOf("/")).let { it.substring(it.lastIndexOf("/") + 1) }
            // Example: a URL ending in "/abc/file.mp3" yields "abc"; if that segment is blank the
            // default POD_ id and provider 70 stay.
            if (!pParts.isBlank()) {
                track.urlId = pParts
                track.provider = 100
            }
        } else if (pUrl.contains("https://hearthis.at/")
            || pUrl.contains("https://api-v2.hearthis.at/")) {
            // These hosts keep the POD_ URL as the id and only change the provider code to 90.
            track.provider = 90
        }

        track.published = published
        // Cover art and artist art each fall back to the other, so one non-blank image fills both
        // fields.
        track.coverArt = if (art.isBlank()) web else art
        track.artistArtWeb = if (web.isBlank()) art else web
        track.durationText = durationText
        track.artist = author
        track.album = podcastName
        // The description carries the podcast name between "POD_" and "_".
        track.description = "POD_${podcastName}_"
        track.title = name
        track.downloadStatus = 1
        // providerId records the source playlist with an "r_" prefix.
        track.providerId = "r_$playlistId"
        return track
    }

    /**
     * Builds a provider-60 track from search or playlist values; playlistId becomes the urlId
     * unchanged, whether it starts with "JAT_", "JAR_" or "JAL_".
     */
    fun createJamendoTrack(
        playlistId: String,
        name: String,
        albumUrl: String,
        durationText: String,
        artistName: String,
        albumName: String,
        artistId: String,
        jamendoArtistUrl: String
    ): Track {
        val track = Track()
        track.urlId = playlistId
        // A blank album URL is stored as the placeholder "no_art".
        track.coverArt = if (albumUrl.isBlank()) "no_art" else albumUrl
        track.artistArtWeb = jamendoArtistUrl
        track.artist = artistName
        val ct = albumName.toString()
        track.description = ct
        track.durationText = durationText
        track.title = name
        // The license field holds the artist id with a "JAR_" prefix, the form formatArtistId
        // strips again.
        track.license = if (artistId.isBlank()) "" else "JAR_$artistId"
        track.provider = 60
        // Only a "JAT_" prefix is removed; for "JAR_" or "JAL_" ids the providerId keeps its
        // prefix.
        track.providerId = playlistId.replace("JAT_", "")
        return track
    }

    /**
     * Turns a numeric artist id, with or without "JAR_", into a string via
     * AppConfig.artistIdFormat, choosing the first argument by size.
     */
    fun formatArtistId(artistId: String): String {
        if (artistId.isBlank()) return ""
        val aid = artistId.replace("JAR_", "")
        try {
            val aidInt = Integer.parseInt(aid)
            return when {
                // Example: 500 formats with "0" and 500; 4567 formats with "4" and 4567; 123456
                // formats with "123" and 123456.
                aidInt < 1000 -> String.format(AppConfig.artistIdFormat, "0", aidInt)
                // In this branch the first argument is the id's first digit.
                aidInt < 10000 -> String.format(AppConfig.artistIdFormat, aid.substring(0, 1), aidInt)
                // In this branch the first argument is the id's first three digits; ids of one
                // million or more give an empty string.
                aidInt < 1000000 -> String.format(AppConfig.artistIdFormat, aid.substring(0, 3), aidInt)
                else -> ""
            }
        } catch (e: NumberFormatException) {
            // A non-numeric id is recorded and gives an empty string, the same result as a blank
            // id.
            CrashReporter.recordException(e)
            return ""
        }
    }

    /**
     * Normalises a genre label into a search keyword.
     */
    fun mapGenreKeyword(keyword: String): String {
        val trimmed = keyword.trim()
        // Known labels map to a short keyword; any other label is used trimmed as it is.
        val bestLookup = mapOf(
            "Lo-Fi" to "lofi",
            "Glitch-techno" to "glitch",
            "EDM - Electronic Dance Music" to "edm",
            "Nature Sounds" to "nature",
            "Hip-Hop" to "hip hop",
            "Synthpop" to "synth",
            "Energetic Music" to "energy"
        )[trimmed] ?: trimmed
        // Example: "Ambient Music" has no mapping and becomes "Ambient"; the match ignores case,
        // so " music" is removed too.
        return bestLookup.replace(" Music", "", true)
    }

    /**
     * Fills the playlist from tab-separated text: the first line is a header, each later line is
     * one track.
     */
    fun parseTsvPlaylist(stream: ByteArrayInputStream, playlist: Playlist) {
        val tracks = arrayListOf<Track>()
        // Lines are split on "\n" only, so a trailing "\r" on a line stays in its last column.
        val scanner = Scanner(stream).useDelimiter("\n")
        var isHeader = true
        try {
            while (scanner.hasNext()) {
                val line = scanner.next()
                val params = line.split("\t").toTypedArray()
                if (isHeader) {
                    // the first line holds the playlist's title and cover art
                    playlist.title = if (params.size > 3) params[3] else "_"
                    // The thumbnail width parameter in the header's cover URL is raised from 300
                    // to 500.
                    playlist.coverArt =
                        if (params.size > 4) params[4].replace(
                            "width=300",
                            "width=500"
                        ) else ""
                    isHeader = false
                    continue
                }
                // Rows with fewer than 7 columns are skipped.
                if (params.size < 7) continue
                val t = parseTrackRow(params)
                // Rows whose provider code parseTrackRow rejects come back as empty tracks and are
                // dropped here.
                if (t.hasUrl()) {
                    tracks.add(t)
                }
            }
        } catch (e: OutOfMemoryError) {
            // On running out of memory, parsing stops and the tracks read so far are kept.
            CrashReporter.recordException(e)
            AppHelpers.logEventSimple("oom_load_remote_playlist")
            DialogUtils.freeMemory()
            System.gc()
        }
        // An empty result leaves the playlist's existing tracks and count untouched.
        if (tracks.isNotEmpty()) {
            playlist.tracks = tracks
            playlist.trackCount = tracks.size
        }

    }

    /**
     * Maps one TSV row to a Track. Columns: 0 id, 1 provider code, 2 artist, 3 album, 4 title, 6
     * cover art, then optional 7 duration and 8 providerId; column 5 is not read. The caller
     * guarantees at least 7 columns.
     */
    fun parseTrackRow(ss: Array<String>): Track {
        val track = Track()
        // Column 1 must be an integer; a non-numeric value throws from here.
        val provider = ss[1].toInt()
        // A provider code not in ArtworkDefaults.validCodes returns a blank Track.
        if (ArtworkDefaults.validCodes.contains(provider)) {
            track.provider = provider
            // Codes 60 and 70 get a "JAT_" or "POD_" prefix unless the id is blank or already has
            // one; other codes keep the id unchanged.
            val id = when (provider) {
                60 ->
                    if (!ss[0].isBlank() && !ss[0].startsWith("JAT_")) "JAT_" + ss[0] else ss[0]
                70 ->
                    if (!ss[0].isBlank() && !ss[0].startsWith("POD_")) "POD_" + ss[0] else ss[0]
                else -> ss[0]
            }
            track.urlId = id
            // The fixed published value is the same default that parsePublishedDate returns on
            // failure.
            track.published = 100000000
            track.artist = ss[2]
            track.album = ss[3]
            track.title = ss[4]
            track.coverArt = ss[6]
            track.coverArtWeb = ss[6]
            if (8 < ss.size) {
                track.providerId = ss[8]
            }
            // Example: provider 60 or 120 gives downloadStatus 1; provider 30 or 217 gives 0.
            track.downloadStatus = (if (50 <= provider && provider < 150) 1 else 0).toByte()
            if (7 < ss.size) {
                var vi = 0
                try {
                    // A non-numeric duration falls back to 0, so the track gets durationMs 0 and
                    // the text formatted from 0.
                    val vt = ss[7].toIntOrNull()
                    if (vt != null) {
                        vi = vt
                    }
                } catch (e: NumberFormatException) {
                    CrashReporter.recordException(e)
                }
                track.durationMs = vi.toLong()
                track.durationText = TimeUtils.formatDuration(vi.toLong())
            }
        }
        return track
    }

    /**
     * Reads a playlist file from a content URI into memory, optionally unmasks and decompresses
     * it, then parses it as TSV. The returned playlist is always non-null; on failure it holds
     * only what was parsed before the error.
     */
    fun loadRemotePlaylist(activity: MainActivity, uri: Uri, isXor: Boolean): Playlist {
        val playlist = Playlist()

        playlist.type = 0
        try {
            // use closes the resolver stream on every exit path, including the early returns
            // inside the block.
            activity.contentResolver.openInputStream(uri).use { instream ->
                if (instream == null) return playlist
                // The whole file is read into one byte array in 16 KB chunks, because the XOR step
                // below needs all bytes in memory.
                val gzipped = try {
                    val os = ByteArrayOutputStream()
                    val buffer = ByteArray(1024 * 16)
                    var n: Int
                    while (instream.read(buffer, 0, buffer.size).also { n = it } != -1) {
                        os.write(buffer, 0, n)
                    }
                    os.toByteArray()

                } catch (e: IOException) {
                    CrashReporter.recordException(e)
                    return playlist
                }

                // With isXor, the bytes are XORed with the lazy key in place and the result is
                // gunzipped to text; otherwise the bytes are parsed as they are.
                val inst = if (isXor) {
                    AppUtils.xorInPlace(gzipped, AppUtils.keyLazy.value)
                    AppUtils2.gunzipToString(gzipped).byteInputStream()
                } else {
                    gzipped.inputStream()
                }

                // Any exception from this parse, such as a bad provider column, is caught below,
                // so the header title may already be set while no tracks are.
                inst.use { parseTsvPlaylist(it, playlist) }
            }
        } catch (e: Exception) {
            // Any failure is recorded, and the playlist keeps type 0 with whatever fields were
            // filled.
            CrashReporter.recordException(e)
        }

        return playlist
    }

    /**
     * Reads station elements from XML into provider-30 tracks; attributes are captured at each
     * opening tag and the track is added at its closing tag. The stream is closed here.
     */
    fun parseStationsXml(inputStream: InputStream): ArrayList<Track> {
        val tracks = arrayListOf<Track>()
        var tName = ""
        var tGenre = ""
        var tUrlId = ""
        var tCoverArt = ""
        var tProviderId = ""

        try {
            val factory = XmlPullParserFactory.newInstance()
            factory.isNamespaceAware = true
            val parser = factory.newPullParser()

            parser.setInput(inputStream, null)

            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // The parser is namespace-aware, so name is the local tag name without any prefix.
                val name = parser.name
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        // Each attribute defaults to an empty string, so no value carries over
                        // from the previous station.
                        if (name.equals("station", ignoreCase = true)) {
                            tName = parser.getAttributeValue(null, "name") ?: ""
                            tGenre = parser.getAttributeValue(null, "genre") ?: ""
                            tCoverArt = parser.getAttributeValue(null, "logo") ?: ""
                            tProviderId = parser.getAttributeValue(null, "id") ?: ""
                            // The urlId is TrackRequest.urlPrefix followed by the station id.
                            tUrlId = "${TrackRequest.urlPrefix}$tProviderId"
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        if (name.equals("station", ignoreCase = true)) {
                            val t = Track()
                            t.urlId = tUrlId
                            t.title = tName
                            // A missing logo is stored as the "no_art" placeholder.
                            t.coverArt = if (tCoverArt.isBlank()) "no_art" else tCoverArt
                            // radionomy logos are loaded over http
                            if (!t.coverArt.isBlank() && t.coverArt.contains("i3.radionomy.com")) {
                                // Note that every "https" substring in the URL is replaced, not
                                // only the scheme.
                                t.coverArt = t.coverArt.replace("https", "http")
                            }
                            t.artist = tGenre
                            t.durationText = "0"
                            t.provider = 30
                            t.providerId = tProviderId
                            tracks.add(t)
                        }
                    }
                }
                eventType = parser.next()
            }
        } catch (e: XmlPullParserException) {
            CrashReporter.recordException(e)
        } catch (e: IOException) {
            CrashReporter.recordException(e)
        } finally {
            // The stream is closed even after a parse error; stations read before the error are
            // still returned.
            try {
                inputStream.close()
            } catch (e: IOException) {
                CrashReporter.recordException(e)
            }
        }
        return tracks
    }

    /**
     * Parses a JSON array of radio stations and returns them ordered by votes, highest first;
     * empty input gives an empty list.
     */
    fun parseJsonStations(json: String): ArrayList<Track> {
        val tracks = arrayListOf<Track>()
        if (json.isNotEmpty()) {
            try {
                val root = JSONArray(json)
                for (i in 0 until root.length()) {
                    // Each array element must be a JSON object.
                    val station = root.optJSONObject(i)!!
                    val track = parseRadioStation(station)
                    if (track.hasUrl()) {
                        tracks.add(track)
                    }
                }
                // A JSONException from any entry ends the loop before this sort, so the stations
                // already read come back in feed order.
                tracks.sortWith(compareByDescending<Track> { it.providerViews })
            } catch (e: JSONException) {
                CrashReporter.recordException(e)
            }
        }
        return tracks
    }

    /**
     * Builds a playlist from XML search results. Text of each leaf element is stored in a local
     * variable, and the closing tag of an artist, track or album element turns the current values
     * into a track. The stream is closed here.
     */
    fun parseSearchXml(inputStream: InputStream): Playlist {
        val playlist = Playlist()

        var text = ""
        var id = ""
        var name = ""
        var rating = ""
        var imageCover = ""
        var duration = ""
        var artistName = ""
        var artistId = ""
        var albumName = ""
        var artistImage = ""

        try {
            val factory = XmlPullParserFactory.newInstance()
            factory.isNamespaceAware = true
            val parser = factory.newPullParser()

            parser.setInput(inputStream, null)

            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Text events have no tag name, so tagName is only compared inside the END_TAG
                // branch.
                val tagName = parser.name
                when (eventType) {
                    // The latest text event is kept until the next closing tag uses it.
                    XmlPullParser.TEXT ->
                        text = parser.text
                    // Values are not reset between results, so a result missing a field reuses the
                    // previous result's value.
                    XmlPullParser.END_TAG -> {
                        if (tagName.equals("id", ignoreCase = true)) {
                            id = text
                        } else if (tagName.equals("name", ignoreCase = true)) {
                            name = text
                        } else if (tagName.equals("rating", ignoreCase = true)) {
                            rating = text
                        } else if (tagName.equals("image", ignoreCase = true) || tagName.equals("album_image", ignoreCase = true)) {
                            imageCover = text
                        } else if (tagName.equals("duration", ignoreCase = true)) {
                            duration = text
                        } else if (tagName.equals("artist_name", ignoreCase = true)) {
                            artistName = text
                        } else if (tagName.equals("artist_id", ignoreCase = true)) {
                            artistId = text
                        } else if (tagName.equals("album_name", ignoreCase = true)) {
                            albumName = text
                        } else if (tagName.equals("artist_image", ignoreCase = true)) {
                            artistImage = text
                        } else if (tagName.equals("artist", ignoreCase = true)) {
                            // For artists, the rating count is formatted and passed in the
                            // duration slot; a non-numeric rating gives empty text.
                            val ratingText = try {
                                TextUtil.formatCount(rating.toLong())
                            } catch (e: NumberFormatException) {
                                CrashReporter.recordException(e)
                                ""
                            }
                            // Artist entries get a "JAR_" id and no artist or album name; their
                            // artist art is the artist_image value.
                            val t = createJamendoTrack("JAR_$id", name, imageCover, ratingText, "", "", artistId, artistImage)
                            playlist.tracks.add(t)
                        } else if (tagName.equals("track", ignoreCase = true)) {
                            val durationText = try {
                                TimeUtils.formatDuration(duration.toLong())
                            } catch (e: NumberFormatException) {
                                CrashReporter.recordException(e)
                                ""
                            }
                            // A missing album name, or one equal to the artist name, is replaced
                            // by the track name.
                            if (albumName.isBlank() || albumName == artistName) {
                                albumName = name
                            }
                            // Without an artist_image, the artist art is built from the artist id
                            // through formatArtistId.
                            val t = createJamendoTrack("JAT_$id", name, imageCover, durationText, artistName, albumName, artistId, if (artistImage.isEmpty()) formatArtistId(artistId) else artistImage)
                            t.downloadStatus = 1
                            playlist.tracks.add(t)
                        } else if (tagName.equals("album", ignoreCase = true)) {
                            val durationText = try {
                                TimeUtils.formatDuration(duration.toLong())
                            } catch (e: NumberFormatException) {
                                CrashReporter.recordException(e)
                                ""
                            }
                            // Album entries use a "JAL_" id, and artistArtWeb is set again to
                            // artistImage after creation.
                            val t = createJamendoTrack("JAL_$id", name, imageCover, durationText, artistName, albumName, artistId, artistImage)
                            t.artistArtWeb = artistImage
                            playlist.tracks.add(t)
                        }
                        // Clearing the text after every closing tag stops one element's text from
                        // reaching a later closing tag.
                        text = ""
                    }
                }
                eventType = parser.next()
            }
        } catch (e: XmlPullParserException) {
            CrashReporter.recordException(e)
        } catch (e: IOException) {
            CrashReporter.recordException(e)
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
                CrashReporter.recordException(e)
            }
        }
        return playlist
    }

    /**
     * Replaces the playlist's tracks with the items of a podcast feed, then sets the channel
     * metadata when the channel closes. The stream is not closed here.
     */
    fun parsePodcastFeed(playlist: Playlist, inputStream: InputStream) {
        // The playlist keyword becomes the playlist id stored in each track's providerId.
        val pid = playlist.keyword
        // Only the track list is reset; trackCount is incremented from its existing value.
        playlist.tracks = arrayListOf()
        try {
            val factory = XmlPullParserFactory.newInstance()
            factory.isNamespaceAware = true
            val parser = factory.newPullParser()
            parser.setInput(inputStream, null)
            var eventType = parser.eventType
            // Item values such as title, image, duration and date are not cleared between items,
            // so an item missing one of them inherits the previous item's value.
            var published: Long = 100000000
            var text = ""
            var enclosureUrl = ""
            var author = ""
            var channelDescription = ""
            var channelImage = ""
            var channelTitle = ""
            var itemImage = ""
            var itemDescription = ""
            var itemTitle = ""
            var duration = ""
            var artist = ""
            // the first title, description and image belong to the channel, later ones to the items
            while (eventType != XmlPullParser.END_DOCUMENT) {
                val tagName = parser.name
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        if (tagName.equals("enclosure", ignoreCase = true)) {
                            enclosureUrl = parser.getAttributeValue(null, "url") ?: ""
                        } else if (tagName.equals("image", ignoreCase = true)) {
                            // An image tag without href gives an empty string. The first image
                            // becomes the channel image; later ones become the item image while
                            // the channel image is kept.
                            var href = parser.getAttributeValue(null, "href") ?: ""
                            if (channelImage.isNotEmpty()) {
                                itemImage = href
                                href = channelImage
                            }
                            itemImage = TextUtil.downscaleArtworkUrl(itemImage)
                            channelImage = TextUtil.downscaleArtworkUrl(href)
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        // Titles and text are unescaped before use; the first closing title tag
                        // sets the channel title.
                        if (tagName.equals("title", ignoreCase = true)) {
                            val title = TextUtil.decodeNumericEntities(TextUtil.unescapeAmpersand(text))
                            if (channelTitle.isEmpty()) {
                                channelTitle = title
                            } else {
                                itemTitle = title
                            }
                        } else if (tagName.equals("pubDate", ignoreCase = true)) {
                            // A date that cannot be parsed gives the fixed default from
                            // parsePublishedDate.
                            published = parsePublishedDate(text)
                        } else if (tagName.equals("description", ignoreCase = true)) {
                            if (channelDescription.isEmpty()) {
                                channelDescription = text
                            } else {
                                itemDescription = text
                            }
                        } else if (tagName.equals("artist", ignoreCase = true)) {
                            artist = text
                        } else if (tagName.equals("duration", ignoreCase = true)) {
                            duration = text
                        } else if (tagName.equals("author", ignoreCase = true)) {
                            author = text
                        } else if (tagName.equals("item", ignoreCase = true)) {
                            // Without an enclosure, the item description is searched for an .mp3
                            // link.
                            if (enclosureUrl.isEmpty()) {
                                enclosureUrl = extractMp3Url(itemDescription)
                            }
                            // Blank URLs and URLs containing hearthisUrls[0] produce no track.
                            if (!enclosureUrl.isBlank()
                                && !enclosureUrl.contains(hearthisUrls[0])
                            ) {
                                val track = createPodcastTrack(pid, enclosureUrl, itemTitle, published, itemImage, duration,
                                    channelTitle, if (artist.isBlank()) author else artist, channelImage)

                                if (track.hasUrl()) {
                                    playlist.tracks.add(track)
                                    playlist.trackCount++
                                }
                            }
                            // Only the enclosure URL is cleared per item, so an item without one
                            // cannot reuse the previous item's audio.
                            enclosureUrl = ""
                        } else if (tagName.equals("channel", ignoreCase = true)) {
                            // When the channel closes, the playlist gets the channel metadata, the
                            // feed author as typeFilter, and type 21.
                            playlist.title = channelTitle
                            playlist.typeFilter = author
                            playlist.coverArt = channelImage
                            playlist.description = channelDescription
                            playlist.type = 21
                            // Returning here stops reading at the channel's closing tag; anything
                            // after it is never parsed.
                            return
                        }
                        text = ""
                    }
                    XmlPullParser.TEXT ->
                        text = parser.text
                }
                eventType = parser.next()
            }
        } catch (e: XmlPullParserException) {
            CrashReporter.recordException(e)
        } catch (e: IOException) {
            CrashReporter.recordException(e)
        }

    }

    /**
     * Parses an RSS-style date into epoch milliseconds.
     */
    fun parsePublishedDate(published: String): Long {
        var time: Long
        try {
            // Locale.US keeps English day and month names parseable on any device locale.
            time = (SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US).parse(published) as Date).time
        } catch (e: ParseException) {
            CrashReporter.recordException(e)
            // The fallback is the same fixed value used as the default published time elsewhere in
            // this object.
            time = 100000000
        }

        return time
    }

    /**
     * Builds a provider-120 track from a JSON object; missing required keys throw JSONException to
     * the caller, but a missing or malformed user object is only recorded.
     */
    fun parseAudiusTrack(jo: JSONObject): Track {
        val track = Track()
        val url = jo.getString("id")
        track.urlId = url
        track.providerId = url
        track.provider = 120
        track.coverArt = jo.getJSONObject("artwork").getString("480x480")

        // Duration is read in seconds and stored in milliseconds; for example 215 becomes 215000.
        track.durationMs = jo.getInt("duration").toLong() * 1000
        track.title = jo.getString("title")
        val releaseDate = jo.getString("release_date")

        // release dates come either in ISO form or in the JavaScript date string form
        var date: Date? = null
        // Both patterns are applied in UTC, so a time without a zone is read as UTC.
        val parsePatterns = arrayOf("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "EEE MMM dd yyyy HH:mm:ss zzz")

        for (pattern in parsePatterns) {
            try {
                val tz = TimeZone.getTimeZone("UTC")
                val sdf = SimpleDateFormat(pattern, Locale.US)
                sdf.timeZone = tz

                date = sdf.parse(releaseDate)
                // A null result from parse is replaced by the current time, which also ends the
                // pattern loop.
                if (date == null) date = Date()
            } catch (e: ParseException) {
                // try the next pattern
                date = null
            }
            if (date != null) {
                break
            }
        }
        // If both patterns fail, a toast is posted when an activity exists and a generic exception
        // is recorded.
        if (date == null) {
            BaseApplication.mainActivity?.let { DialogUtils.postToastMessage(it, "Cannot parse date for Audius, tried all formats for $releaseDate") }
            CrashReporter.recordException(Exception())
        }
        // A date that cannot be parsed becomes the current time, so the track sorts as newly
        // published.
        track.published = (date ?: Date()).time
        track.playCount = jo.getLong("play_count")
        track.downloadStatus = 1
        // Artist name and picture are optional; a failure here still returns the track with the
        // fields set so far.
        try {
            val userObj = jo.getJSONObject("user")
            track.artist = userObj.getString("name")
            track.artistArtWeb = userObj.getJSONObject("profile_picture").getString("480x480")
        } catch (e: Exception) {
            CrashReporter.recordException(e)
        }

        return track
    }

    /**
     * Builds a provider-40 station track; url_resolved, name and votes are required, while favicon
     * and tags default to empty.
     */
    fun parseRadioStation(jo: JSONObject): Track {
        val track = Track()
        // The resolved stream URL is both the urlId and the providerId.
        val url = jo.getString("url_resolved")
        track.urlId = url
        track.coverArt = jo.optString("favicon", "")
        track.description = jo.optString("tags", "")
        track.durationMs = 0
        track.durationText = "0"
        track.provider = 40
        track.title = jo.getString("name")
        track.published = System.currentTimeMillis()
        // getString also returns numeric votes as text, so toLong accepts them; a non-numeric
        // string throws NumberFormatException.
        track.providerViews = jo.getString("votes").toLong()
        track.providerId = url

        return track
    }

    /**
     * Builds a provider-217 track with only id, poster and title; duration stays 0 and the publish
     * time is now.
     */
    fun parseVideo(jo: JSONObject): Track {
        val track = Track()
        val url = jo.optString("urlId", "")
        track.urlId = url
        track.coverArt = jo.optString("poster", "")
        track.durationMs = 0
        track.durationText = ""
        track.artist = ""
        track.title = TextUtil.unescapeAmpersand(jo.getString("title"))
        track.downloadStatus = 0
        track.published = System.currentTimeMillis()
        track.provider = 217
        track.providerId = url

        return track
    }

    /**
     * Builds a provider-218 entry whose title is the localised string for videos; an empty string
     * is used when no context is held.
     */
    fun parseProviderArtist(jo: JSONObject): Track {
        val track = Track()
        val url = jo.optString("providerArtistId", "")
        track.urlId = url
        track.coverArt = jo.optString("poster", "")
        track.durationMs = 0
        track.durationText = ""
        track.artist = ""
        track.title = AppContextHolder.context?.getString(R.string.videos).orEmpty()
        track.downloadStatus = 0
        track.published = System.currentTimeMillis()
        track.provider = 218
        track.providerId = url

        return track
    }

    /**
     * Builds a provider-60 track from a JSON object; name, title and providerArtistId are
     * required, while urlId, poster and duration have defaults.
     */
    fun parseProviderTrack(url: String, jo: JSONObject): Track {
        val track = Track()
        val urlId = jo.optString("urlId", "")
        track.urlId = urlId
        track.coverArt = jo.optString("poster", "")
        val dur = jo.optInt("duration", 0)
        track.durationMs = dur.toLong()
        // A missing duration becomes 0 before formatting.
        track.durationText = TimeUtils.formatDuration(dur.toLong())
        track.artist = TextUtil.unescapeAmpersand(jo.getString("name"))
        // The description stores the request URL passed in, not text from the JSON.
        track.description = url
        track.title = TextUtil.unescapeAmpersand(jo.getString("title"))
        track.downloadStatus = 1
        track.published = System.currentTimeMillis()
        track.provider = 60
        track.providerId = urlId
        // The artist id is stored with a "JAR_" prefix, matching the license form used by
        // createJamendoTrack.
        val id = "JAR_" + jo.getString("providerArtistId")
        track.license = id

        return track
    }

    /**
     * Pulls the first .mp3 link out of free text, or returns an empty string.
     */
    fun extractMp3Url(descr: String): String {
        // the last "http" before the ".mp3" match starts the link
        val end = HtmlScraper.indexAfterKeyword(0, descr, ".mp3")
        // The index from indexAfterKeyword is the exclusive end, so the returned link includes
        // ".mp3".
        if (end != -1) {
            // Searching backwards from the end finds the nearest "http"; with none before it, the
            // result is an empty string.
            val start = descr.lastIndexOf("http", end)
            if (start != -1) {
                return descr.substring(start, end)
            }
        }
        return ""
    }

}
