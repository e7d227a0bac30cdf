/*
 * Routes incoming links and files for MainActivity. tryPlayUrl takes a video ID from a link and
 * starts loadVideoInfo on an IO coroutine, or first shows the overlay permission dialog with a
 * callback that reruns it. importFromUri picks a handler by file extension: playlists are parsed
 * and saved, a backup is copied over the database file and the app is ended, and other viewed or
 * shared files go through a storage permission request. extractVideoId turns a link into an ID for
 * other callers.
 */
package app.playback2

import app.util2.AppHelpers.logEventSimple as logFirebaseEvent
import app.main.handlers.ArtworkDefaults
import app.main.handlers.CrashReporter
import app.playlist2.ConfirmAction
import app.util2.AppHelpers
import app.support.FileUtils
import app.support.TextUtil as MediaTextUtils
import app.support.StoragePermissions
import app.support.PermissionUi
import app.support.StringDecoder
import app.support.TrackDownloader
import app.fetch.MediaParser
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import database.DatabaseFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object IntentRouter {
    // Pattern sources, resolved on first use (hidden, so blank here).
    val playUrlPattern by lazy { StringDecoder.decode("") }
    val videoIdPattern by lazy { StringDecoder.decode("") }
    val shareLinkPattern by lazy { StringDecoder.decode("") }
    val atPlayerLinkPattern by lazy { StringDecoder.decode("") }


    var shareMediaUri: Uri = Uri.EMPTY

    fun tryPlayUrl(activity: MainActivity, url: String): Boolean {
        // The whole URL must match playUrlPattern, ignoring case; group 1 is the ID, and no match
        // gives an empty string.
        var videoId =
            playUrlPattern.toRegex(RegexOption.IGNORE_CASE).matchEntire(url)?.groups?.get(1)?.value
                .orEmpty()
        // Skips "/play/yt" and the separator that follows it.
        if (videoId.isEmpty() && url.contains("/play/yt")) videoId = url.substring(
            (url.indexOf("/play/yt") + 9).coerceAtMost(url.length),
            url.length
        )
        // The fallback start is capped at url.length, so a URL ending right after "/play/yt" gives
        // an empty ID and returns false.
        if (videoId.isEmpty()) return false

        if (Settings.canDrawOverlays(activity) || Options.pip) {
            if (videoId.isNotEmpty()) {
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    loadVideoInfo(activity, videoId, url)
                }
            }
        } else {
            activity.showOverlayPermissionDialog(activity, MainActivity.OVERLAY_PERMISSION_REQUEST) { tryPlayUrl(activity, url) }
        }
        // True means the link was recognised, even when only the permission dialog was shown.
        return true
    }

    fun extractVideoId(link: String, keepLink: Boolean): String {
        // The whole link must match; group 1 is the ID. Without a match, keepLink or a playlist ID
        // returns the link unchanged, otherwise an empty string.
        val ytUrlMatch = videoIdPattern.toRegex(RegexOption.IGNORE_CASE).matchEntire(link)
        return when {
            ytUrlMatch != null -> ytUrlMatch.groups[1]?.value ?: ""
            keepLink -> link
            app.fetch.HtmlScraper.isPlaylistId(link) -> link
            else -> ""
        }
    }

    fun importFromUri(
        activity: MainActivity,
        uri: Uri,
        intent: Intent
    ) {
        // A blank display name leaves nothing to route by, so the URI is dropped.
        val filename = FileUtils.getDisplayName(activity, uri)
        if (filename.isBlank()) {
            return
        }
        // ".atlt" and ".atl" use the same loader and differ only in isXor; the parsed result goes
        // to savePlaylistIfNotEmpty.
        when (MediaTextUtils.getFileExtension(filename)) {
            ".atlt" -> {
                activity.savePlaylistIfNotEmpty(
                    MediaParser.loadRemotePlaylist(
                        activity,
                        uri,
                        isXor = false
                    )
                )
                return
            }

            ".atl" -> {
                activity.savePlaylistIfNotEmpty(
                    MediaParser.loadRemotePlaylist(
                        activity,
                        uri,
                        isXor = true
                    )
                )
                logFirebaseEvent("received_atl_playlist")
                return
            }

            ".atp" -> {
                logFirebaseEvent("received_backup")
                try {
                    // A null stream ends the import without ending the app.
                    val input = activity.contentResolver.openInputStream(uri) ?: return
                    // The backup is first copied into the cache, then from there over the file at
                    // DatabaseFiles.path.
                    val backupPath = activity.cacheDir.path + "/temp.myfile"
                    FileUtils.copyStream(input, FileOutputStream(backupPath))
                    val out = File(DatabaseFiles.path(activity))
                    val inFile = File(backupPath)
                    FileUtils.copyStream(FileInputStream(inFile), FileOutputStream(out))
                } catch (e: Exception) {
                    // Any copy failure is reported and returns before killApp, so the app keeps
                    // running.
                    CrashReporter.recordException(e)
                    return
                }
                // Reached only after both copies finish.
                AppHelpers.killApp()
            }

            else -> {
                // An intent with no action ends here; only VIEW and SEND lead to the storage
                // permission request.
                val action = intent.action ?: return
                if (Intent.ACTION_VIEW == action || Intent.ACTION_SEND == action) {
                    PermissionUi.requestStoragePermission(
                        activity,
                        ConfirmAction(8, uri, activity),
                        6
                    )
                }

            }


        }
    }
}
