/*
 * Takes a media Uri left in IntentRouter.shareMediaUri, decides whether it is audio or video, and
 * puts it at the head of the playback queue. share() classifies by the MIME type of the display
 * name and falls back to detectMedia, which inspects the content bytes. It then looks up an
 * existing track by file path; when none is found it copies the content into a local file, stores
 * the new track, and only then replaces the queue and has the activity show it on the main thread.
 */
package app.playback2

import android.net.Uri
import android.os.Build
import app.artist.Track
import app.database.ops.AddTrackBatch
import app.database.ops.FileNameSearchQuery
import app.main.handlers.CrashReporter
import app.main.handlers.PlaybackQueue
import app.mediastore.createMediaValues
import app.mediastore.scanMediaFile
import app.playlist4.Playlist
import app.support.FileUtils
import app.support.TextUtil as MediaTextUtils
import app.support.SdkChecks
import app.ui.DialogUtils
import app.util2.AppHelpers
import com.at.AtEmptyUriException
import com.at.MainActivity
import com.at.R
import database.CacheWriteBlock
import database.CopyToCacheTask
import database.IoDispatcher
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import unnamed.DetectionResult
import unnamed.MediaSignatures
import unnamed.MediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds only the activity, which supplies the ContentResolver for every read and write and
 * receives the new queue.
 */
class ShareMediaAction(private val activity: MainActivity) {

    @Suppress("DEPRECATION")
    suspend fun share() {
        // The pending Uri is read and reset to Uri.EMPTY before any check, so a later call finds
        // nothing unless a new Uri is set; Uri.EMPTY marks "nothing pending".
        var uri: Uri = IntentRouter.shareMediaUri
        IntentRouter.shareMediaUri = Uri.EMPTY

        if (uri == Uri.EMPTY)
            return

        // The display name serves as MIME lookup key, target file name and track title; a blank
        // name ends the call.
        val path = FileUtils.getDisplayName(activity, uri)
        if (path.isBlank())
            return

        val crlFirebase = Regex("content://([^/]*)/")
        var where = crlFirebase.find(uri.toString())?.groupValues?.get(1) ?: ""
        where = where.replace(".", "_")

        var isMp3 = false
        var isMp4 = false
        var extension = ""
        // When the name already yields an audio or video MIME type, extension stays "", so the
        // local file name is just the sanitized display name.
        val mimeType = FileUtils.getMimeType(path)
        isMp3 = mimeType.startsWith("audio")
        isMp4 = mimeType.startsWith("video")

        // Bytes are inspected only when the name gives neither audio nor video; UNKNOWN shows a
        // toast, logs the Uri and MIME type, and ends the call.
        if (!isMp3 && !isMp4) {
            val (type, _, ext) = detectMedia(uri)
            when (type) {
                MediaType.AUDIO -> {
                    isMp3 = true
                    extension = ext
                }
                MediaType.VIDEO -> {
                    isMp4 = true
                    extension = ext
                }
                MediaType.UNKNOWN -> {
                    DialogUtils.postToastById(activity, R.string.file_type_not_supported)
                    AppHelpers.logEventWithParams("share_not_supported",
                        "name", where, "value", uri.toString(), "trigger", mimeType)
                    return
                }
            }
        }

        val playlist = Playlist()
        // After this runs on IoDispatcher, an empty playlist.tracks is taken to mean the file is
        // not known yet and must be imported below.
        val q = FileNameSearchQuery(File(path).absolutePath, playlist)
        withContext(IoDispatcher, CopyToCacheTask(q, activity))

        if (playlist.tracks.isEmpty()) {
            // Audio goes under downloadPath and video under tempPrefix; a name "song" detected as
            // audio with ".mp3" becomes downloadPath + sanitizeFileName("song") + ".mp3".
            val musicDir = if (isMp3) FileUtils.downloadPath.value else FileUtils.tempPrefix.value
            val file = FileUtils.ensureFile(musicDir + MediaTextUtils.sanitizeFileName(path) + extension)
            val track = Track().apply {
                urlId = file.absolutePath
                providerId = ""
                provider = 20
                downloadStatus = 2
                title = path
                artist = ""
            }
            playlist.tracks.add(track)

            val isMusic = isMp3
            var success = false

            // Below API 29 the content is copied byte for byte into the file; an IOException is
            // recorded, leaves success false and skips the media scan.
            if (Build.VERSION.SDK_INT < 29) {
                try {
                    activity.contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
                        FileInputStream(pfd.fileDescriptor).use { fis ->
                            val fos = FileOutputStream(file)
                            fos.use { FileUtils.copyStream(fis, it) }
                        }
                    }
                    success = true
                }
                catch (e: IOException) { CrashReporter.recordException(e) }
                if (success)
                    scanMediaFile(activity, track)
            }
            else {
                // From API 29 the copy goes through a media entry made by createMediaValues
                // instead of a direct file write.
                val contentValues = createMediaValues(
                    activity, file.absolutePath ?: "", track.durationText, track.artist, track.artist, isMusic)

                if (contentValues.uri != Uri.EMPTY) {
                    activity.contentResolver.openOutputStream(contentValues.uri)?.use { outputStream ->
                        success = FileUtils.copyUriToStream(activity, uri, outputStream as FileOutputStream)
                        // Only after a successful copy are the values (with is_pending set to
                        // false when SdkChecks allows) written back, so the entry is published
                        // only with complete content.
                        if (success) {
                            try {
                                if (SdkChecks.isAtLeastApi29())
                                    contentValues.values.put("is_pending", false)
                                activity.contentResolver.update(contentValues.uri, contentValues.values,null,null)
                            }
                            catch (e: Exception) {
                                CrashReporter.recordException(e)
                            }
                        }
                    }
                }
                else {
                    // An empty entry Uri means nothing was written; the source, target path and
                    // kind are recorded and success stays false.
                    CrashReporter.recordException(AtEmptyUriException(), arrayOf(
                        arrayOf("fromUri", "$uri"),
                        arrayOf("toFile", file.absolutePath),
                        arrayOf("isMusic", "$isMusic")
                    ))
                }
            }

            // Any failed copy stops here, so a track is never stored or queued without its file.
            if (!success) {
                DialogUtils.reportAndNotify()
                return
            }

            withContext(IoDispatcher, CacheWriteBlock(AddTrackBatch(track), activity))
        }
        // The shared track comes first and the old queue follows, so queue [A, B] plus shared S
        // becomes [S, A, B]; this also runs when the track was found rather than imported.
        if (playlist.tracks.isNotEmpty()) {
            val track = playlist.tracks[0]
            val queue = PlaybackQueue.playlist.tracks
            if (queue.isNotEmpty())
                playlist.tracks.addAll(queue)
            PlaybackQueue.setPlaylist(playlist, 1, 0, 0L)

            // setPlaylist started playback; the player shows the new queue on the main thread.
            withContext(Dispatchers.Main) { activity.loadPlaylist(PlaybackQueue.playlist) }
        }
        // Logged on every path that reaches here, whether the track was found or newly imported.
        AppHelpers.logEventWithParam("share_from_app", "value", where)
    }

    /**
     * Tries the fixed 16-byte header against MediaSignatures at confidence 0.9, then reopens the
     * content and searches about 1 KB of decoded text for markers at 0.7; any exception is
     * recorded and gives UNKNOWN with confidence 0.0 and no extension.
     */
    private fun detectMedia(uri: Uri): DetectionResult {
        try {
            activity.contentResolver.openInputStream(uri)?.use { input ->
                val headerBuffer = ByteArray(16)
                // A single read can return fewer than 16 bytes; the header is trimmed to what was
                // read so signatures are compared only with real data, and 0 or -1 skips this
                // pass.
                val headerRead = input.read(headerBuffer)

                if (headerRead > 0) {
                    val header = if (headerRead == 16) headerBuffer else headerBuffer.copyOf(headerRead)

                    // Signatures are tried in this order and the first match wins, so the earlier
                    // groups take precedence over the video containers.
                    if (MediaSignatures.startsWith(header, MediaSignatures.emptySignature.signature)) {
                        return DetectionResult(MediaType.AUDIO, 0.9, MediaSignatures.emptySignature.extension)
                    }

                    var unknownSignature = MediaSignatures.unknownSignatures.find { MediaSignatures.startsWith(header, it.signature) }
                    if (unknownSignature != null)
                        return DetectionResult(MediaType.AUDIO, 0.9, unknownSignature.extension)

                    if (MediaSignatures.startsWith(header, MediaSignatures.flacSignature.signature))
                        return DetectionResult(MediaType.AUDIO, 0.9, MediaSignatures.flacSignature.extension)

                    val videoEntry = MediaSignatures.videoContainerSignatures.entries.find { MediaSignatures.startsWith(header, it.key) }
                    if (videoEntry != null)
                        return DetectionResult(MediaType.VIDEO, 0.9, videoEntry.value)
                }
            }

            // Reopened so the text scan starts at the beginning of the content
            activity.contentResolver.openInputStream(uri)?.use { input ->
                val buffer = ByteArray(1024)
                val content = buildString {
                    var totalRead = 0
                    // Each read refills the buffer from its start and is appended right away; the
                    // loop ends at end of stream or once at least 1024 bytes have been appended.
                    while (totalRead < buffer.size) {
                        val bytesRead = input.read(buffer)
                        if (bytesRead == -1) break
                        // UTF-8 decoding turns invalid sequences into replacement characters, so
                        // ASCII markers inside binary data still match.
                        append(String(buffer, 0, bytesRead, Charsets.UTF_8))
                        totalRead += bytesRead
                    }
                }

                // The first matching branch wins; content holding both "ID3" and "ftyp" is
                // reported as audio ".mp3".
                return when {
                    content.contains("MPEG") || content.contains("Layer") || content.contains("ID3") ->
                        DetectionResult(MediaType.AUDIO, 0.7, ".mp3")
                    content.contains("OggS") ->
                        DetectionResult(MediaType.AUDIO, 0.7, ".ogg")
                    content.contains("fLaC") ->
                        DetectionResult(MediaType.AUDIO, 0.7, ".flac")
                    content.contains("ftyp") || content.contains("mp4v") ->
                        DetectionResult(MediaType.VIDEO, 0.7, ".mp4")
                    content.contains("matroska") ->
                        DetectionResult(MediaType.VIDEO, 0.7, ".mkv")
                    content.contains("xvid") ->
                        DetectionResult(MediaType.VIDEO, 0.7, ".avi")
                    content.contains("h264") ->
                        DetectionResult(MediaType.VIDEO, 0.7, ".mp4")
                    else ->
                        DetectionResult(MediaType.UNKNOWN, 0.0, "")
                }
            }
        }
        catch (e: Exception) {
            CrashReporter.recordException(e)
        }
        // Reached when either openInputStream returns null, when the first pass finds no signature
        // and the second stream is null, or after an exception.
        return DetectionResult(MediaType.UNKNOWN, 0.0, "")
    }
}
