/*
 * Holds the encoded signature bytes, their duration and an optional audio start timestamp.
 */
package shazam.match

import timing.OffsetTimestamp

public class Signature(
    public val dataRepresentation: ByteArray?,
    public val durationInMs: Long,
    public val audioStartTimestamp: OffsetTimestamp?,
) {
    /**
     * Compares the byte contents rather than the array references, and it leaves the timestamp
     * out. Two signatures whose bytes are both null and whose durations are equal count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Signature

        if (!dataRepresentation.contentEquals(other.dataRepresentation)) return false
        if (durationInMs != other.durationInMs) return false

        return true
    }

    override fun hashCode(): Int {
        // This uses the content hash so that it agrees with contentEquals, and a null array hashes
        // to 0.
        var result = dataRepresentation.contentHashCode()
        result = 31 * result + durationInMs.hashCode()
        return result
    }

    override fun toString(): String =
        "Signature(dataRepresentation=${dataRepresentation.contentToString()}, durationInMs=$durationInMs, audioStartTimestamp=$audioStartTimestamp)"
}
