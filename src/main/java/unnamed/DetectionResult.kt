/*
 * Immutable result that pairs a media type with a confidence score and an extension, with its own
 * equality, hashing and text form.
 */
package unnamed

data class DetectionResult(
  /** Returns the detected file type.  */
  val type: MediaType,
  /** Returns the confidence score.  */
  val confidence: Double,
  /** Returns the file extension.  */
  val extension: String
) {
  override fun hashCode(): Int {
    var result = type.hashCode()
    val temp = confidence.toBits()
    // Folds the 64-bit pattern of confidence into 32 bits by xoring its high and low halves.
    result = 31 * result + (temp xor (temp ushr 32)).toInt()
    result = 31 * result + extension.hashCode()
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DetectionResult) return false
    if (type !== other.type) return false
    // Uses compareTo rather than ==, in step with the bit-based hash.
    if (confidence.compareTo(other.confidence) != 0) return false
    if (extension != other.extension) return false
    return true
  }

  override fun toString(): String {
    return "DetectionResult(type=$type, confidence=$confidence, extension=$extension)"
  }
}
