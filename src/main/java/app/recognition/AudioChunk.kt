/*
 * Holds one slice of captured audio, its byte count and its capture time in milliseconds.
 */
package app.recognition

data class AudioChunk(val buffer: ByteArray, val meaningfulLengthInBytes: Int, val timestamp: Long) {

    /**
     * A data class would compare the ByteArray by reference. Here equals and hashCode both use the
     * array contents.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AudioChunk

        if (!buffer.contentEquals(other.buffer)) return false
        if (meaningfulLengthInBytes != other.meaningfulLengthInBytes) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = buffer.contentHashCode()
        result = 31 * result + meaningfulLengthInBytes
        result = 31 * result + timestamp.hashCode()
        return result
    }
}
