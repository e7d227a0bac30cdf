package remote

import app.support.StringDecoder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The song generator's request to its hidden inference service. */
object AppUtils {
	/**
	 * The body of the answer to a JSON POST of [body] to the hidden inference address (with its
	 * hidden key); empty when the service answers with a failure.
	 */
	@JvmStatic
	fun requestBytes(body: String): ByteArray {
		val request = Request.Builder().url(StringDecoder.decode(""))
			.post(body.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
			.header("Authorization", "Bearer " + StringDecoder.decode("")).build()
		return OkHttpClient().newCall(request).execute().use { if (it.isSuccessful) it.body.bytes() else ByteArray(0) }
	}
}
