/*
 * Pairs a byte signature with a file extension. Equality and hashing use only the signature
 * contents, so two instances with the same bytes but different extensions are equal.
 */
package unnamed

import java.util.Arrays

class SignatureInfo(signature: ByteArray, extension: String) {
  /**
   * Returns the signature.
   */
  val signature: ByteArray

  /**
   * Returns the extension.
   */
  val extension: String
  override fun hashCode(): Int {
    return signature.contentHashCode()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Requires the exact same runtime class, not just a SignatureInfo subtype.
    if (other == null || javaClass != other.javaClass) return false
    val info = other as SignatureInfo
    return Arrays.equals(signature, info.signature)
  }

  override fun toString(): String {
    return "SignatureInfo(signature=" + signature.contentToString() + ", extension=" + extension + ")"
  }

  init {
    this.signature = signature
    this.extension = extension
  }
}
