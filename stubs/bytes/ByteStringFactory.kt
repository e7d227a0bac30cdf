// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (Okio's ByteString factory; its digest is internal in Okio). No job of the app reaches it.
package bytes

import bytestring.ByteData
import okio.ByteString.Companion.toByteString

object ByteStringFactory {
	/** The bytes of [data] (the mask selects the defaults: the whole array). */
	@JvmStatic
	fun of(mask: Int, data: ByteArray): ByteData = ByteData(data.toByteString())
}
