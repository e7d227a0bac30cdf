/*
 * A media item that adds timing and skew details from a match to the parameters it copies from
 * another item. Equality and hashing combine the parent's parameter map with the three skew and
 * speed values.
 */
package shazam.match

import timing.OffsetTimestamp

internal class MatchedMediaItem(
    val audioStartTimestamp: OffsetTimestamp,
    val frequencySkew: Float?,
    val timeSkew: Float?,
    val playbackSpeed: Float?,
    mediaItem: MediaItem,
) : MediaItem(mediaItem) {

    /**
     * The audio start timestamp is left out here and in hashCode, so two matches that differ only
     * in timestamp are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as MatchedMediaItem

        if (frequencySkew != other.frequencySkew) return false
        if (timeSkew != other.timeSkew) return false
        if (playbackSpeed != other.playbackSpeed) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null value adds 0, so two nulls hash alike, in line with equals treating them as
        // equal.
        result = 31 * result + (frequencySkew?.hashCode() ?: 0)
        result = 31 * result + (timeSkew?.hashCode() ?: 0)
        result = 31 * result + (playbackSpeed?.hashCode() ?: 0)
        return result
    }
}
