/*
 * Converts match and artwork data, choosing the conversion by kind. Kind 0 turns a raw match into
 * a matched media item, 1 builds an artwork URL capped at 800 pixels per side, and 2 rebuilds a
 * match around its first item with empty media. Any other kind sorts the matches into a config for
 * refinement. Each branch casts its input, so the wrong input type throws ClassCastException.
 */
package mapping

import java.net.URL

import shazam.match.FrequencySkewRange
import shazam.match.MatchFound
import shazam.match.MatchedMediaItem
import shazam.match.MediaItem
import rawmatch.RawMatch
import cynotia.MatchingConfig
import refine.RefinedMatch
import refinesteps.RefineStep
import timing.OffsetTimestamp
import utils.Lists

import com.shazam.shazamkit.internal.catalog.shazam.server.model.Artwork

/**
 * Kinds other than 0, 1 and 2 all fall through to the refinement branch below the when.
 */
internal class ResultMapper(val kind: Int) : (Any?) -> Any? {
    override fun invoke(from: Any?): Any? {
        when (kind) {
            0 -> {
                val input = from as RawMatch
                val scoreImpactFactor = input.score
                // A score of 0.75 becomes 750.0; a null score stays null.
                val score: Float? = if (scoreImpactFactor != null) scoreImpactFactor.toFloat() * 1000L else null
                val mediaItem: MediaItem = input.mediaItem
                val frequencySkew: Float? = input.frequencySkew
                val signature2: Float? = input.offset
                val timestamp: OffsetTimestamp = input.timestamp
                return MatchedMediaItem(
                    timestamp,
                    frequencySkew,
                    signature2,
                    score,
                    mediaItem
                )
            }
            1 -> {
                val artwork: Artwork = from as Artwork
                var url: URL? = null
                // A null or blank URL skips everything and returns null.
                if (!(artwork.url ?: "").isBlank()) {
                    val artworkUrl = artwork.url
                        ?: throw IllegalArgumentException("Required value was null.")
                    // A placeholder without its matching dimension makes this branch return a null
                    // URL instead of building one.
                    if (!artworkUrl.contains("{w}") || artwork.width != null) {
                        if (!artworkUrl.contains("{h}") || artwork.height != null) {
                            val templateUrl = artwork.url
                                ?: throw IllegalArgumentException("Required value was null.")
                            var width: Int? = null
                            var height: Int? = null
                            var scale = 1f
                            // Scale to max 800 x 800
                            val artworkHeight: Int? = artwork.height
                            if (artworkHeight != null) {
                                // Cap the height at 800 and scale the width by the same factor.
                                val intHeight = artworkHeight
                                // Example: a height of 1600 is capped to 800, giving a scale of
                                // 0.5; heights up to 800 keep a scale of 1.
                                height = if (intHeight > MAX_SIDE_LENGTH) MAX_SIDE_LENGTH else intHeight
                                scale = height / intHeight.toFloat()
                            }

                            val artworkWidth: Int? = artwork.width
                            if (artworkWidth != null) {
                                // Width follows the height's scale, so 1200 x 1600 becomes 600 x
                                // 800. A width still above 800 is capped and the height follows.
                                width = (artworkWidth * scale).toInt()
                                // Example: 2000 x 900 first gives height 800 and scale about
                                // 0.889, so width is 1777. Since that exceeds 800, the scale
                                // becomes 0.4, the width 800 and the height 360.
                                if (width > MAX_SIDE_LENGTH) {
                                    scale = MAX_SIDE_LENGTH / artworkWidth.toFloat()
                                    width = MAX_SIDE_LENGTH
                                    if (artworkHeight != null) height = (artworkHeight * scale).toInt()
                                }
                            }

                            // Not all Strings will have all of the following, doing
                            // String.replace on a non-existing key
                            // doesn't result in an error or String change.
                            val assembledUrl: String = templateUrl
                                .replacePlaceholder("{w}", width)
                                .replacePlaceholder("{h}", height)
                                .replace("{f}", "jpg", false)
                            // The URL constructor throws MalformedURLException if the assembled
                            // string is not a valid URL.
                            url = URL(assembledUrl)
                        }
                    }
                }
                return url
            }
            2 -> {
                val matchFound = from as MatchFound
                // first() throws NoSuchElementException when the match has no media items.
                val firstMedia: MatchedMediaItem = matchFound.mediaItems.first()

                // The replacement item carries an empty metadata map, and every other item is
                // dropped.
                val media = MediaItem(emptyMap())
                val correctedItem = MatchedMediaItem(

                    // these four values just get passed through
                    firstMedia.timestamp,
                    firstMedia.frequencySkew,
                    firstMedia.offset,
                    firstMedia.score,
                    media
                )
                // The original info is kept, and the result always holds exactly one item.
                return MatchFound(
                    Lists.singleItemList(correctedItem),
                    matchFound.info
                )
            }
        }
        val matchFound = from as MatchFound
        val config = MatchingConfig()
        config.originalMatch = matchFound
        // Linked sets keep bounds in insertion order and drop duplicate values.
        config.lowerBounds = linkedSetOf()
        config.upperBounds = linkedSetOf()
        config.matchesWithRanges = ArrayList()
        config.matchesWithoutRanges = ArrayList()
        // Split the matches by whether they carry frequency skew ranges.
        for (item in matchFound.mediaItems) {
            if (item.frequencySkewRanges.isNotEmpty()) {
                config.matchesWithRanges.add(item)
                for (skew: FrequencySkewRange in item.frequencySkewRanges) {
                    // Both bounds are multiplied by 1000 before being stored.
                    config.lowerBounds.add(skew.lowerBound * 1000)
                    config.upperBounds.add(skew.upperBound * 1000)
                }
            } else {
                // Items with no skew ranges add no bounds.
                config.matchesWithoutRanges.add(item)
            }
        }
        // Both refine steps are passed in the order 2, then 1.
        return RefinedMatch(matchFound, config, RefineStep(2), RefineStep(1))
    }

    companion object {
        private const val MAX_SIDE_LENGTH = 800

        /**
         * JvmField exposes this shared kind-1 instance as a static field to Java callers.
         */
        @JvmField
        val ARTWORK_TO_URL = ResultMapper(1)

        @JvmStatic
        fun String.replacePlaceholder(placeholder: String, value: Int?) : String {
            // A string without the placeholder is returned unchanged, so a null value is fine in
            // that case.
            if (placeholder !in this) return this
            // A present placeholder with a null value throws IllegalArgumentException.
            requireNotNull(value) { "String contained $placeholder but no replacement was passed" }
            // Every occurrence is replaced by the value's decimal text.
            return replace(placeholder, "" + value)
        }
    }
}
