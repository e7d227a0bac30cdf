// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (Okio's ByteString, whose digest is internal in Okio). No job of the app reaches it.
package bytestring

import java.security.MessageDigest
import okio.ByteString
import okio.ByteString.Companion.toByteString

class ByteData(@JvmField val bytes: ByteString) {
	fun digest(algorithm: String): ByteData = ByteData(MessageDigest.getInstance(algorithm).digest(bytes.toByteArray()).toByteString())

	fun base64(): String = bytes.base64()
}
