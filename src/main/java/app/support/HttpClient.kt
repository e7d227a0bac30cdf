/*
 * Fetches URLs over a shared OkHttp client as bytes, strings, files or raw responses. For each URL
 * it picks a certificate-pinned copy of that client by matching the URL's prefix against
 * configured hosts. The blocking execute is the common path: the suspend wrappers move it onto
 * Dispatchers.IO, and download and downloadJamendo pass its response to saveDownload. saveDownload
 * chooses a folder and file name for a Track, writes the body through a MediaStore entry on API 29
 * and up or straight to the file otherwise, then records the stored value in TrackStore. Most
 * failures are sent to CrashReporter and come back as empty values or null. buildFileName and
 * trackReportParams are static helpers for naming files and filling crash report fields.
 */
package app.support

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.at.BaseApplication
import com.at.R
import com.at.util.AtDownloadException
import com.at.util.AtDownloadInternalErrorException
import com.at.util.AtDownloadNotFoundException
import com.at.util.AtDownloadStoreToCardException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.MediaStoreHelper
import app.artist.Track
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.buffer
import okio.sink
import persistence.TrackStore
import remote.Endpoints
import app.main.handlers.CrashReporter
import tagging.TagWriter
import app.ui.DialogUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import javax.net.ssl.SSLHandshakeException

class HttpClient {
    /**
     * Base client that every pinned or user-agent client is derived from through newBuilder, so
     * the derived clients share its connection pool and dispatcher.
     */
    private val client: OkHttpClient = OkHttpClient()
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Builds a new client from the base settings plus the pinner; the base client itself stays
     * without a pinner.
     */
    fun withPinner(pinner: CertificatePinner): OkHttpClient {
        val builder = client.newBuilder()
        builder.certificatePinner(pinner)
        return builder.build()
    }

    /**
     * Blocking GET through the URL's pinned client. The whole body comes back only for status 200.
     * Any other status, a handshake failure or an I/O error gives an empty array, so callers
     * cannot tell an empty body from a failure.
     */
    fun downloadBytes(url: String): ByteArray {
        val urlClient = clientFor(url)
        var body = ByteArray(0)
        try {
            val response: Response = urlClient.newCall(Request.Builder().url(url).build()).execute()
            response.use {
                if (response.code == 200) {
                    ByteArrayOutputStream().use { byteArrayOutputStream ->
                        try {
                            byteArrayOutputStream.sink().buffer().use { buffer ->
                                buffer.writeAll(response.body.source())
                            }
                            // Read only after use has closed the buffered sink, which flushes its
                            // pending bytes into the array stream; reading earlier could miss the
                            // tail.
                            body = byteArrayOutputStream.toByteArray()
                        } catch (e: IOException) {
                            CrashReporter.recordException(e, arrayOf())
                        }
                    }
                }
            }
        } catch (e: SSLHandshakeException) {
            CrashReporter.recordException(e)
        } catch (e: IOException) {
            CrashReporter.recordException(e, arrayOf())
        }
        return body
    }

    /**
     * Unlike downloadBytes, this goes through the base client with no pinner lookup. Any 2xx body
     * overwrites the file, a non-2xx response leaves it untouched, and I/O errors are only
     * reported.
     */
    fun downloadToFile(file: File?, url: String) {
        try {
            val response: Response = client.newCall(Request.Builder().url(url).build()).execute()
            response.use {
                if (response.isSuccessful) {
                    response.body.byteStream().use { inputStream ->
                        FileOutputStream(file).use { fileOutputStream -> inputStream.copyTo(fileOutputStream) }
                    }
                }
            }
        } catch (ioException: IOException) {
            CrashReporter.recordException(ioException, arrayOf())
        }
    }

    /**
     * The header is set only when a value is given; a null value sends the request without it. The
     * result is the body text, or an empty string when execute returns null.
     */
    suspend fun fetchWithHeader(url: String, headerName: String, headerValue: String?): String {
        return withContext(Dispatchers.IO) {
            val builder = Request.Builder().url(url)
            if (headerValue != null) {
                builder.header(headerName, headerValue)
            }
            execute(null, url, false, builder.build())?.use { it.body.string() } ?: ""
        }
    }

    /**
     * Uses the same pinner choice as clientFor, with the connect, read and write timeouts each
     * raised to three minutes.
     */
    fun longTimeoutClient(url: String): OkHttpClient {
        val builder: OkHttpClient.Builder = clientFor(url).newBuilder()
        val timeUnit = TimeUnit.MINUTES
        builder.connectTimeout(3L, timeUnit).readTimeout(3L, timeUnit).writeTimeout(3L, timeUnit)
        return builder.build()
    }

    /**
     * Prefixes are checked in a fixed order and the first match wins, so a URL that starts with
     * more than one configured host gets the earlier pinner. Each match builds a fresh pinned
     * client on every call.
     */
    fun clientFor(url: String): OkHttpClient {
        val matchedPinner: CertificatePinner =
            if (url.startsWith(AppConfig.primaryHost) || url.startsWith(AppConfig.secondaryHost)) {
                CertificatePins.primaryPinner
            } else if (url.startsWith(AppConfig.mirrorHost)) {
                CertificatePins.mirrorPinner
            } else if (url.startsWith(AppConfig.cdnHost)) {
                CertificatePins.cdnPinner
            } else if (url.startsWith(AppConfig.apiHost.value as String)) {
                CertificatePins.apiPinner
            } else if (url.startsWith(AppConfig.mediaHost)) {
                CertificatePins.mediaPinner
            } else if (url.startsWith(AppConfig.storageHost)) {
                CertificatePins.storagePinner
            } else if (url.startsWith(AppConfig.assetHost)) {
                CertificatePins.assetPinner
            } else if (url.startsWith(AppConfig.fallbackHost)) {
                CertificatePins.fallbackPinner
            } else {
                // A URL under Endpoints.baseUrl() that matches no listed host takes
                // endpointPinner; any other URL returns early with the base client unchanged.
                if (!url.startsWith(Endpoints.baseUrl())) return client
                CertificatePins.endpointPinner
            }
        return withPinner(matchedPinner)
    }

    /**
     * Only moves execute off the caller's thread; the Response it returns is still open and the
     * caller must close it.
     */
    suspend fun executeAsync(context: Context?, url: String, withUserAgent: Boolean, request: Request?): Response? {
        return withContext(Dispatchers.IO) { execute(context, url, withUserAgent, request) }
    }

    suspend fun fetchString(url: String): String {
        return withContext(Dispatchers.IO) {
            execute(null, url, false, null)?.use { it.body.string() } ?: ""
        }
    }

    /**
     * When request is null, a plain GET to url is built. When a request is given, url still
     * chooses the pinner, so both should name the same host. Any caught exception makes the method
     * return null instead of throwing.
     */
    fun execute(context: Context?, url: String, withUserAgent: Boolean, request: Request?): Response? {
        var urlClient: OkHttpClient = clientFor(url)
        try {
            val finalRequest: Request = request ?: Request.Builder().url(url).build()
            if (withUserAgent) {
                val builder: OkHttpClient.Builder = urlClient.newBuilder()
                // The interceptor is added to a copy made for this call, so the user agent is
                // never attached to the shared clients.
                builder.interceptors().add(Cb.UserAgentInterceptor(AppConfig.userAgent))
                urlClient = builder.build()
            }
            return urlClient.newCall(finalRequest).execute()
        } catch (e: SSLHandshakeException) {
            CrashReporter.recordException(e)
        } catch (e: Exception) {
            // The offline notice appears only when the network check fails and the context is
            // non-null and still alive; the exception is reported either way.
            if (!AppUtils.isNetworkAvailable(context, false) && context != null && AppUtils.isContextAlive(context)) {
                AppUtils.showOfflineNotice(context)
            }
            CrashReporter.recordException(e, arrayOf())
        }
        return null
    }

    suspend fun download(context: Context, url: String, track: Track, extra: String = ""): String {
        return withContext(Dispatchers.IO) {
            // A null response from execute ends the download with an empty string; otherwise the
            // response is closed once saveDownload returns.
            val response = execute(context, url, false, null) ?: return@withContext ""
            response.use { saveDownload(context, it, track) }
        }
    }

    /**
     * A Jamendo track: [url] fetched with [headers] (name/value pairs) and saved as [download]
     * saves it. [coverSize] is the hidden Jamendo cover size that goes along; the file takes no cover.
     */
    suspend fun downloadJamendo(url: String, headers: Array<Array<String>>, coverSize: String, context: Context, track: Track): String {
        return withContext(Dispatchers.IO) {
            val builder = Request.Builder().url(url)
            // Each inner array gives the name at index 0 and the value at index 1. header replaces
            // any earlier value under the same name, so a later duplicate wins.
            for (header in headers) builder.header(header[0], header[1])
            val response = execute(context, url, false, builder.build()) ?: return@withContext ""
            response.use { saveDownload(context, it, track) }
        }
    }

    /**
     * Returns the combined stored value on success and an empty string on a non-200 status or a
     * missing output stream. If the file already exists, nothing is rewritten but the download
     * still counts as done.
     */
    suspend fun saveDownload(context: Context, response: Response, track: Track): String {
        if (response.code != 200) {
            val activity = BaseApplication.mainActivity
            // The toast and the report happen only while the main activity is alive; otherwise a
            // non-200 response just returns an empty string.
            if (activity != null && AppUtils.isContextAlive(activity)) {
                val code = response.code
                // Example: 503 shows the internal-error toast and reports
                // AtDownloadInternalErrorException with the code and the track fields, while 403
                // falls into the general case.
                val exception: Exception = when (code) {
                    404 -> {
                        DialogUtils.postToastRunnable(activity, R.string.chat_download_error_not_found, 1)
                        AtDownloadNotFoundException()
                    }

                    500, 503 -> {
                        DialogUtils.postToastRunnable(activity, R.string.chat_download_error_internal, 1)
                        AtDownloadInternalErrorException()
                    }

                    else -> {
                        DialogUtils.postToastRunnable(activity, R.string.chat_download_error_general, 1)
                        AtDownloadException()
                    }
                }
                CrashReporter.recordException(
                    exception,
                    arrayOf(arrayOf("response", code.toString())).plus(trackReportParams(track))
                )
            }
            return ""
        }
        var result = ""
        try {
            val fileName: String = buildFileName(track, response)
            // A blank computed name falls back to the artist plus the current time in
            // milliseconds, with .mp3 appended.
            val name = if (fileName.isBlank()) track.artist + System.currentTimeMillis() + ".mp3" else fileName
            // The MIME check uses fileName, not the fallback name. Any type not starting with
            // video counts as audio, and that flag goes to both folder building and the MediaStore
            // entry.
            val isAudio = !FileUtils.mimeTypeOf(fileName).startsWith("video")
            val folder = if (track.isRecording()) {
                FileUtils.defaultFolder()
            } else if (track.isPodcast()) {
                // Example: a blank podcastName with artist "Podcast: Daily" gives the folder name
                // "Daily". If both the podcast name and the artist are blank, the default folder
                // is used.
                var podcastName: String = track.podcastName
                if (podcastName.isBlank() && !track.artist.isBlank()) {
                    podcastName = track.artist
                    if (podcastName.contains("Podcast: ")) {
                        podcastName = podcastName.replace("Podcast: ", "")
                    }
                }
                if (podcastName.isBlank()) {
                    FileUtils.defaultFolder()
                } else {
                    AppUtils.buildFolderPath("", podcastName, isAudio)
                }
            } else if (track.isTypeFifty()) {
                // urlId is treated as a slash-separated path: the part before the last slash,
                // minus one leading slash, becomes the subfolder, so "/Music/a.mp3" gives "Music".
                // With no slash, lastIndexOf returns -1 and substring throws, which the outer
                // catch reports.
                val dropboxPath = track.urlId
                var parent = dropboxPath.substring(0, dropboxPath.lastIndexOf("/"))
                if (parent.startsWith("/")) {
                    parent = parent.substring(1)
                }
                AppUtils.buildFolderPath("Dropbox", parent, isAudio)
            } else {
                AppUtils.buildFolderPath(track.artist, "", isAudio)
            }
            val path: String = TextUtil.withTrailingSlash(folder) + name
            val file = FileUtils.fileAt(path)
            try {
                if (!file.exists()) {
                    val body = response.body
                    // On API 29 and up the bytes go to a MediaStore entry created for the path.
                    // The File is then used only for the exists check and the returned path.
                    if (Build.VERSION.SDK_INT >= 29) {
                        val entry = MediaStoreHelper.createEntry(
                            context, path, track.displayTitle, track.artist, track.artist, isAudio
                        )
                        val uri = entry.uri
                        val outputStream = context.contentResolver.openOutputStream(uri)
                        // A null stream is reported, and the method returns empty before any
                        // status or store update.
                        if (outputStream == null) {
                            CrashReporter.recordException(
                                AtDownloadStoreToCardException(),
                                arrayOf(arrayOf("uri", uri.toString())).plus(trackReportParams(track))
                            )
                            return ""
                        }
                        outputStream.sink().buffer().use { it.writeAll(body.source()) }
                        try {
                            // Clearing is_pending lets the entry show up once the write is done. A
                            // failure in this update is reported but does not undo the download.
                            val scopedStorage = SdkChecks.isAtLeastApi29()
                            val values = entry.values
                            if (scopedStorage) {
                                values.put("is_pending", false)
                            }
                            context.contentResolver.update(uri, values, null, null)
                        } catch (e: Exception) {
                            CrashReporter.recordException(e, arrayOf())
                        }
                    } else {
                        file.sink().buffer().use { it.writeAll(body.source()) }
                    }
                }
                // Reached both after a write and when the file already existed, in which case the
                // body is never read.
                track.downloadStatus = 2
                // Stored form: "<url id>_T:_<local file path>"
                result = track.urlId + "_T:_" + file.path
                // Tracks that are not type fifty get urlId replaced by the combined value, both in
                // memory and in the store. Type-fifty tracks keep the urlId that gave their folder
                // path and are only marked downloaded.
                if (!track.isTypeFifty()) {
                    track.urlId = result
                    TrackStore.updateDownloadUrl(context, track.id, result)
                } else {
                    TrackStore.markDownloaded(context, track.id)
                }
                DialogUtils.postToastRunnable(context, 2131886541, 1)
                TagWriter.writeTags(context, path, track)
            } catch (e: IOException) {
                CrashReporter.recordException(e, arrayOf(arrayOf("path", path)).plus(trackReportParams(track)))
                file.delete()
            }
        } catch (e: OutOfMemoryError) {
            CrashReporter.recordException(e, trackReportParams(track))
        } catch (e: Exception) {
            CrashReporter.recordException(e, trackReportParams(track))
        }
        return result
    }

    companion object {
        @JvmField
        val clientLazy: Lazy<HttpClient> = lazy { HttpClient() }

        @JvmStatic
        fun buildFileName(track: Track, response: Response?): String {
            var fileName: String
            if (track.isRecording()) {
                fileName = track.title + ".mp3"
            } else if (track.isJamendo()) {
                fileName = track.title + " - " + track.artist + " - " + track.album + ".mp3"
            } else {
                var headerValue: String = response?.header("Content-Disposition") ?: ""
                try {
                    if (!headerValue.isBlank()) {
                        // If decoding fails, the error is reported and the raw header value is
                        // kept.
                        headerValue = URLDecoder.decode(headerValue, "UTF-8")
                    }
                } catch (e: UnsupportedEncodingException) {
                    CrashReporter.recordException(e, arrayOf())
                } catch (e: IllegalArgumentException) {
                    CrashReporter.recordException(e, arrayOf())
                }
                fileName = TextUtil.fileNameFromDisposition(headerValue)
                if (fileName.isBlank() || !fileName.contains(".")) {
                    // Fall back to a name with a known media extension in the response description
                    val responseText: String = response?.toString() ?: ""
                    var extensions = ""
                    for (extension in MediaExtensions.extensions) {
                        // Each extension is prefixed with a backslash and followed by "|", and the
                        // final "|" is removed below, giving a regex alternation.
                        extensions = extensions + "\\" + extension + "|"
                    }
                    if (extensions.isNotEmpty()) {
                        extensions = extensions.substring(0, extensions.length - 1)
                    }
                    val matcher =
                        Pattern.compile("(?:.*(?:%2f|/|:))?([^\\s]+(:?${extensions})).*$", 2).matcher(responseText)
                    fileName = if (matcher.matches()) matcher.group(1) ?: "" else ""
                }
                if (!fileName.isBlank() && fileName.contains(".") && !fileName.contains(
                        AppConfig.excludedNameMarker,
                        ignoreCase = true
                    )
                ) {
                    // Strips leftover header text. Example: 'attachment; filename="a.mp3"' splits
                    // at "filename", and removing "=", quotes and semicolons from the second part
                    // leaves "a.mp3".
                    val parts: Array<String> = fileName.split("filename").toTypedArray()
                    if (parts.size > 1) {
                        fileName = parts[1].replace("=", "").replace("\"", "").replace(";", "").trim { it <= ' ' }
                    }
                } else {
                    val baseName: String = track.title + " - " + track.artist
                    val extension: String = TextUtil.getFileExtension(track.urlId)
                    fileName = baseName +
                        if (extension.isBlank() || (extension.startsWith(".mp3") && extension.length > 4)) ".mp3" else extension
                }
            }
            // Example: title "Song", artist "Band" and name "track01.ogg" become "Song - Band"
            // plus the extension taken from the name.
            if (!fileName.contains(track.title) && !fileName.contains(track.artist)) {
                fileName = track.title + " - " + track.artist + TextUtil.getFileExtension(fileName)
            }
            if (!fileName.isBlank() && fileName.contains(".mp3?")) {
                // Example: "a.mp3?sig=1" becomes "a.mp3"; only the first ".mp3" counts.
                fileName = fileName.substring(0, fileName.indexOf(".mp3") + 4)
            }
            return TextUtil.sanitizeFileName(fileName)
        }

        @JvmStatic
        fun trackReportParams(track: Track): Array<Array<String>> {
            var url = track.urlId
            if (track.isYoutube()) {
                url = "https://youtu.be/$url"
            } else if (!track.urlId.startsWith("http")) {
                // Ids starting with JAR_ or JAL_ stay raw. Other ids here are rebuilt only for
                // isJamendo tracks, with the JAT_ prefix removed; for example, "JAT_123" puts 123
                // in the query.
                if (track.isJamendoLike()) {
                    if (!track.urlId.startsWith("JAR_") && !track.urlId.startsWith("JAL_")) {
                        url = if (track.isJamendo()) "http://mp3l.jamendo.com/?trackid=" + url.replace(
                            "JAT_",
                            ""
                        ) + "&format=mp31&u=0" else ""
                    }
                } else if (track.isPodcast()) {
                    url = url.replace("POD_", "")
                } else if (!track.isTypeFifty()) {
                    url = ""
                }
            }
            return arrayOf(
                arrayOf("trackUrl", url),
                arrayOf("trackDownloadUrl", TextUtil.getIdSuffix(track.urlId)),
                arrayOf("trackUrlId", track.urlId),
                arrayOf("trackProviderType", track.type.toString()),
                arrayOf("trackProviderId", track.providerId),
                arrayOf("trackTitle", track.title),
                arrayOf("trackArtist", track.artist)
            )
        }
    }
}
