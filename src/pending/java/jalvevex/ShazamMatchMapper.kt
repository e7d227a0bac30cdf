/*
 * Turns a Shazam server response for a query signature into a ShazamMatchResult, and rebuilds
 * MatchFound values with adjusted timestamps or time skew. For a response, each match id is
 * resolved through the response's resource maps to a Shazam song, its first resolvable related
 * song and that song's first resolvable music video. Their attributes fill a property map under
 * "sh_" keys. Items without a title or artist are then dropped, and retry hints are copied across.
 * The other two kinds copy every matched item and change only one field.
 */
package jalvevex

import com.shazam.shazamkit.internal.catalog.shazam.server.model.ResponseBody
import timing.OffsetTimestamp
import f4.ShazamMatchItem
import f4.ShazamMatchResult
import mapping.ResultMapper
import shazam.match.MatchFound
import shazam.match.MatchedMediaItem
import shazam.match.MediaItem
import shazam.match.Signature2
import java.net.URL

/**
 * Mapping function chosen by [kind]:
 * - 0: converts a [ResponseBody] for a [Signature2] to a [ShazamMatchResult].
 * - 1: shifts the timestamps of a [MatchFound] by an offset in milliseconds.
 * - 2: sets the time skew of every item of a [MatchFound] to the given value.
 */
class ShazamMatchMapper(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            0 -> {
                val signature = first as Signature2
                val responseBody = second as ResponseBody
                // Gives an empty list when results or matches are absent, and mapNotNull drops any
                // match whose id is null.
                val songs = (responseBody.results?.matches ?: emptyList()).mapNotNull { match ->
                    val resources = responseBody.resources
                    match.id?.let { shazamSongId ->
                        val shazamSong = resources?.shazamSongs?.shazamSongs.orEmpty()[shazamSongId]
                        // Related song keys with no entry in the songs map are skipped, so the
                        // first one that resolves is used.
                        val relatedSong = (shazamSong?.relationships?.songs?.data ?: emptyList()).mapNotNull { songKey ->
                            resources?.songs?.songs.orEmpty()[songKey.id]
                        }.firstOrNull()

                        val relatedMusicVideo =
                            (relatedSong?.relationships?.musicVideos?.data ?: emptyList()).mapNotNull { musicVideoKey ->
                                resources?.musicVideos?.resourcesMusicVideos.orEmpty()[musicVideoKey.id]
                            }.firstOrNull()

                        val songAttributes = relatedSong?.attributes
                        val shazamSongAttributes = shazamSong?.attributes
                        // Values from the related song take priority, and the Shazam song's
                        // attributes are only a fallback. The subtitle uses the same artist name
                        // as the artist field.
                        val title = songAttributes?.name ?: shazamSongAttributes?.name
                        val artist = songAttributes?.artistName ?: shazamSongAttributes?.artistName
                        val subtitle = songAttributes?.artistName ?: shazamSongAttributes?.artistName
                        val webURL = shazamSongAttributes?.shazamUrl?.let(::URL)
                        val appleMusicID = relatedSong?.id
                        val appleMusicURL = relatedSong?.attributes?.url?.let(::URL)
                        val artworkURL = songAttributes?.artwork?.let { ResultMapper.artworkUrl.invoke(it) }
                        // Null when there is no related song, so the key is left out. Otherwise
                        // true only for the exact rating "explicit".
                        val explicitContent = songAttributes?.let { it.contentRating == "explicit" }
                        val genres = songAttributes?.genreNames ?: emptyList()
                        val videoURL = relatedMusicVideo?.attributes?.url?.let(::URL)
                        val isrc = songAttributes?.isrc

                        // Insertion order is kept. "sh_shazamID" and "sh_genres" are always
                        // present, with genres possibly an empty list, while every other key
                        // appears only when its value is non-null.
                        val properties = LinkedHashMap<String, Any>()
                        properties["sh_shazamID"] = shazamSongId
                        if (title != null) properties["sh_title"] = title
                        if (subtitle != null) properties["sh_subtitle"] = subtitle
                        if (artist != null) properties["sh_artist"] = artist
                        if (webURL != null) properties["sh_webURL"] = webURL
                        if (appleMusicURL != null) properties["sh_appleMusicURL"] = appleMusicURL
                        if (appleMusicID != null) properties["sh_appleMusicID"] = appleMusicID
                        if (artworkURL != null) properties["sh_artworkURL"] = artworkURL
                        if (videoURL != null) properties["sh_videoURL"] = videoURL
                        properties["sh_genres"] = genres
                        if (explicitContent != null) properties["sh_explicitContent"] = explicitContent
                        if (isrc != null) properties["sh_isrc"] = isrc

                        ShazamMatchItem(
                            offset = signature.audioStartTimestamp,
                            songOffsetMS = shazamSong?.meta?.offsetInSeconds?.times(1000),
                            matchedSpeedSkew = shazamSong?.meta?.speedSkew,
                            matchedFrequencySkew = shazamSong?.meta?.frequencySkew,
                            mediaItem = MediaItem(properties.toMap()),
                        )
                    }
                }.filter {
                    // Items whose title or artist is missing, or is blank after toString, are
                    // removed. This happens, for example, when neither attribute source names the
                    // song.
                    !it.mediaItem.properties["sh_title"]?.toString().isNullOrBlank() &&
                        !it.mediaItem.properties["sh_artist"]?.toString().isNullOrBlank()
                }

                val retryInMilliseconds = responseBody.results?.retry?.retryInMilliseconds
                // A missing intermission counts as 0. The integer division below truncates, so
                // 2500 ms becomes 2 seconds.
                val recordingIntermissionInMilliseconds =
                    responseBody.results?.retry?.recordingIntermissionInMilliseconds ?: 0L

                ShazamMatchResult(
                    matchItems = songs,
                    retryInMilliseconds = retryInMilliseconds,
                    recordingIntermissionInSeconds = (recordingIntermissionInMilliseconds / 1000).toInt()
                )
            }
            1 -> {
                val match = first as MatchFound
                // The offset is read as Double and truncated with toLong before it is added. For
                // example, 1000 ms plus an offset of 12.7 gives 1012.
                val offset = (second as Number).toDouble()
                // Only the start timestamp changes. Playback speed, skews and the query signature
                // are carried over unchanged.
                MatchFound(
                    matchedMediaItems = match.matchedMediaItems.map {
                        val mediaItem = MediaItem(it)
                        MatchedMediaItem(
                            OffsetTimestamp(
                                timeMillis = it.audioStartTimestamp.timeMillis + offset.toLong()
                            ),
                            it.playbackSpeed,
                            it.frequencySkew,
                            it.timeSkew,
                            mediaItem
                        )
                    },
                    querySignature = match.querySignature,
                )
            }
            else -> {
                val match = first as MatchFound
                // The value is narrowed to Float for MatchedMediaItem, so some precision may be
                // lost. Every item receives the same skew, whatever its previous value was.
                val timeSkew = (second as Number).toDouble()
                MatchFound(
                    matchedMediaItems = match.matchedMediaItems.map {
                        val mediaItem = MediaItem(it)
                        MatchedMediaItem(
                            it.audioStartTimestamp,
                            it.playbackSpeed,
                            it.frequencySkew,
                            timeSkew.toFloat(),
                            mediaItem
                        )
                    },
                    querySignature = match.querySignature,
                )
            }
        }
    }
}
