package app.support

import app.artist.Track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/** The catalog client shared through AppUtils2.getCommonCatalog(). */
class CommonCatalog {
	private val client by lazy { OkHttpClient() }

	/** The track's fields as key/value pairs for an error report. */
	fun buildTrackParams(track: Track): Array<Array<String>> = arrayOf(
		arrayOf("title", track.title),
		arrayOf("artist", track.artist),
		arrayOf("provider", track.provider.toString()),
	)

	/** The body of a GET of [url]; empty when the request fails or is refused. */
	suspend fun fetchAsync(url: String): String = withContext(Dispatchers.IO) {
		try {
			client.newCall(Request.Builder().url(url).build()).execute().use { if (it.isSuccessful) it.body?.string() ?: "" else "" }
		} catch (e: IOException) {
			""
		} catch (e: IllegalArgumentException) {
			""
		}
	}
}
