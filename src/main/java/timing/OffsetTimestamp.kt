/*
 * Millisecond time value whose instances are equal, and hash alike, exactly when timeMillis
 * matches.
 */
package timing

class OffsetTimestamp(val timeMillis: Long) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        return timeMillis == (other as OffsetTimestamp).timeMillis
    }

    override fun hashCode(): Int {
        val time: Long = timeMillis
        // This folds the high 32 bits into the low half, as Long.hashCode does, so 1L shl 32
        // hashes to 1.
        return (time xor (time ushr 32)).toInt()
    }
}
