// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (OkHttp's body that keeps only a response's content type and length: internal in OkHttp 5). No job of the app reaches it.
package httpbody

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource

class StrippedBody(private val type: MediaType?, private val length: Long) : ResponseBody() {
	override fun contentType(): MediaType? = type
	override fun contentLength(): Long = length
	override fun source(): BufferedSource = throw IllegalStateException("Cannot read raw response body of a converted body.")
}
