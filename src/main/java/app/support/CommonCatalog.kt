package app.support

import android.content.Context
import app.artist.Track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/** The catalog client shared through AppUtils2.getCommonCatalog(). */
class CommonCatalog {
	private val client by lazy { OkHttpClient() }

	/** The client for requests to [baseUrl]'s host; its certificate pins are hidden, so it is the shared client. */
	fun newClient(baseUrl: String): OkHttpClient = client

	/** Downloads [url] into [file] (the song generator's result); a failed request writes nothing. */
	fun downloadToFile(file: java.io.File, url: String) = HttpClient.clientLazy.value.downloadToFile(file, url)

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

	/**
	 * Runs [request] (a plain GET of [url] when null) on the calling thread and hands back the
	 * response, which the caller closes; null when offline (the Wi-Fi-only setting counts unless
	 * [bypassWifiOnly]) or the url is blank. A failed call throws IOException.
	 */
	fun execute(context: Context?, url: String, bypassWifiOnly: Boolean, request: Request?): Response? {
		if (url.isBlank() || !AppUtils.isNetworkAvailable(context, bypassWifiOnly)) return null
		return client.newCall(request ?: Request.Builder().url(url).build()).execute()
	}

	/** [url]'s content saved in a new temporary file named [prefix]...[suffix] (empty when the download fails). */
	suspend fun fetchData(url: String, prefix: String, suffix: String): java.io.File {
		val bytes = load(url)
		return withContext(Dispatchers.IO) { java.io.File.createTempFile(prefix, suffix).also { it.writeBytes(bytes) } }
	}

	/** The bytes of a GET of [url]; empty when the request fails or is refused. */
	suspend fun load(url: String): ByteArray = withContext(Dispatchers.IO) {
		try {
			client.newCall(Request.Builder().url(url).build()).execute().use { if (it.isSuccessful) it.body.bytes() else ByteArray(0) }
		} catch (e: IOException) {
			ByteArray(0)
		} catch (e: IllegalArgumentException) {
			ByteArray(0)
		}
	}

	/**
	 * The body of [request] (a plain GET of [url] when null); empty when offline (the Wi-Fi-only
	 * setting counts unless [bypassWifiOnly]), when the url is blank or the request fails.
	 */
	suspend fun requestAsync(context: Context?, url: String, bypassWifiOnly: Boolean, request: Request?): String = withContext(Dispatchers.IO) {
		try {
			execute(context, url, bypassWifiOnly, request)?.use { if (it.isSuccessful) it.body.string() else "" } ?: ""
		} catch (e: IOException) {
			""
		} catch (e: IllegalArgumentException) {
			""
		}
	}
}
