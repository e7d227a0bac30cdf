/*
 * Wraps a map of parameters and decodes the range lists stored under fixed keys on each read,
 * without caching. Equality and hashing depend only on the map, and toString is final.
 */
package shazam.match

public open class MediaItem(val parameters: Map<String, Any?>) {

    public val frequencySkewRanges: List<FrequencySkewRange>
        get() {
            // Each inner list gives its first two numbers as start and end, so [[0.9, 1.1]] yields
            // one range (0.9, 1.1). If the key is missing, the value is not a list, an element is
            // not a number, or an inner list has fewer than two entries, the result is an empty
            // list and no exception escapes.
            @Suppress("UNCHECKED_CAST")
            return runCatching {
                val fqRanges = parameters["sh_frequencySkewRanges"] as? List<List<Number>>
                fqRanges?.map { FrequencySkewRange(it[0].toDouble(), it[1].toDouble()) }
            }.getOrNull().orEmpty()
        }

    public val timeRanges: List<FrequencySkewRange>
        get() {
            // This decodes the same way as the getter above but reads its own key, and it reuses
            // the FrequencySkewRange type for time spans.
            @Suppress("UNCHECKED_CAST")
            return runCatching {
                val timeRanges = parameters["sh_timeRanges"] as? List<List<Number>>
                timeRanges?.map { FrequencySkewRange(it[0].toDouble(), it[1].toDouble()) }
            }.getOrNull().orEmpty()
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MediaItem

        if (parameters != other.parameters) return false

        return true
    }

    override fun hashCode(): Int = parameters.hashCode()

    final override fun toString(): String = "MediaItem($parameters)"

    public constructor(mediaItem: MediaItem) : this(mediaItem.parameters)
}
